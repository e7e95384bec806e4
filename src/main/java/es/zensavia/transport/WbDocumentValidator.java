/*
 * Validates a DOM document against an XSD loaded from the classpath, then checks that its single
 * FSRAR_ID matches the configured certificate identifier. Each instance starts in document mode.
 * Calling useTraceSchema before validateDocument switches the root schema and the base path used
 * to resolve included schemas, and also turns off the FSRAR_ID check. The inner resolver reads
 * basePath from its enclosing instance, so both modes share that mutable state.
 */
package es.zensavia.transport;

import com.sun.org.apache.xerces.internal.dom.DOMInputImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.SAXException;

import es.zensavia.transport.config.AppConfig;
import es.zensavia.transport.model.SchemaResources;

/**
 * Проверка документа УТМ на валидность относительно XSD схемы.
 */
public class WbDocumentValidator {
	private static final Logger logger = LoggerFactory.getLogger(WbDocumentValidator.class);

	private String basePath = "/xml/v3/";
	private String documentSchemaPath = basePath + "WB_DOC_SINGLE_01.xsd";

	// Валидация трейслистов
	private String traceBasePath = "/xml/trace/";
	private String traceSchemaPath = traceBasePath + "Trace.v1.xsd";

	public final void validateDocument(Document document) throws IllegalArgumentException, IOException {
		InputStream is = SchemaResources.class.getResourceAsStream(documentSchemaPath);
		SchemaResourceResolver resourceResolver = new SchemaResourceResolver();
		try (Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
			Source xsd = new StreamSource(reader);
			Source xmlFile = new DOMSource(document);
			SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			// Without this resolver, schema includes and imports would not be looked up under
			// basePath on the classpath.
			schemaFactory.setResourceResolver(resourceResolver);
			Schema schema = schemaFactory.newSchema(xsd);

			Validator validator = schema.newValidator();
			try {
				validator.validate(xmlFile);
				logger.debug("Проверяемый файл валиден");
			} catch (SAXException ex) {
				logger.error("Проверяемый файл НЕ ВАЛИДЕН");
				// The IllegalArgumentException raised for an invalid document is not caught by the
				// outer handler, so callers can tell bad input apart from schema loading failures.
				throw new IllegalArgumentException(ex);
			}
		} catch (SAXException | IOException e) {
			logger.error("Внутрення ошибка при попытке валидации XML - схемой");
			throw new RuntimeException(e);
		}

		// The two base paths differ until useTraceSchema copies one into the other, so this skips
		// the FSRAR_ID check only in trace mode.
		if (basePath.equals(traceBasePath)) {
			return;
		}

		// Проверка документа на соответствие поля FSRAR_ID компоненту ключа RSA
		AppConfig config = AppConfig.getInstance();
		String certFsrarId = config.getString("certificate.pki.fsrar.id");
		// Exactly one FSRAR_ID element in this namespace must exist; zero or several are rejected.
		// Its text is compared with the configured value ignoring case.
		NodeList elements = document.getElementsByTagNameNS("http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01","FSRAR_ID");
		int count;
		if ((count = elements.getLength()) != 1) {
			throw new IllegalArgumentException("Проверяемый файл НЕ ВАЛИДЕН. Количество элементов с именем \"FSRAR_ID\":" + count);
		}
		String docFsrarId = elements.item(0).getTextContent();
		if (docFsrarId == null || !docFsrarId.equalsIgnoreCase(certFsrarId)) {
			throw new IllegalArgumentException("Проверяемый файл НЕ ВАЛИДЕН. FSRAR_ID документа [" + docFsrarId + "] не совпадает с идентификатором абонента в ключе RSA [" + certFsrarId + "]");
		}
	}

	/**
	 * Резолвер для доступа к компонентам XSD
	 */
	final class SchemaResourceResolver implements LSResourceResolver {
		@Override
		public LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI) {
			// systemId is appended to the current basePath, so in document mode X.xsd is read from
			// /xml/v3/X.xsd.
			InputStream is = SchemaResources.class.getResourceAsStream(basePath + systemId);
			return new DOMInputImpl(publicId, systemId, systemId, is, StandardCharsets.UTF_8.name());
		}

	}

	/**
	 * Switches this instance to the trace schema for every later validateDocument call; there is
	 * no method that switches it back.
	 */
	public final void useTraceSchema() {
		basePath = traceBasePath;
		documentSchemaPath = traceSchemaPath;
	}

	public final String getSchemaPath() {
		return documentSchemaPath;
	}

}
