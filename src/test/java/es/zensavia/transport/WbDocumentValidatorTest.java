/*
 * Checks WbDocumentValidator against a configured FSRAR id and against a trace schema. Each test
 * sets or clears the JVM system property before it builds a validator, because AppConfig lets a
 * system property override the file value and properties persist between tests in one JVM.
 */
package es.zensavia.transport;

import static es.zensavia.transport.TicketValidatorTest.parse;
import static org.junit.Assert.assertThrows;

import java.util.List;

import org.junit.Test;
import org.w3c.dom.Document;

public class WbDocumentValidatorTest {

	/**
	 * The owner fragment and one Document are wrapped in a Documents root, with the Document
	 * holding an element from a second namespace. Passing "" leaves out the Owner element
	 * entirely.
	 */
	private static String documents(String owner) {
		return "<ns:Documents xmlns:ns='http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01'>" + owner
				+ "<ns:Document><q:Query xmlns:q='urn:query'>1</q:Query></ns:Document></ns:Documents>";
	}

	private static String owner(String fsrarId) {
		return "<ns:Owner><ns:FSRAR_ID>" + fsrarId + "</ns:FSRAR_ID></ns:Owner>";
	}

	@Test
	public void documentOwnerMatchesConfiguredFsrarId() throws Exception {
		System.setProperty("certificate.pki.fsrar.id", "03000000000a");
		WbDocumentValidator validator = new WbDocumentValidator();
		validator.validateDocument(parse(documents(owner("03000000000a"))));
		// An upper-case A is accepted against the lower-case configured id, so the owner
		// comparison ignores case.
		validator.validateDocument(parse(documents(owner("03000000000A"))));
		// The three rejected documents are a different id, no Owner element and an empty FSRAR_ID.
		for (String bad : List.of(documents(owner("030000000001")), documents(""), documents(owner("")))) {
			Document document = parse(bad);
			assertThrows(IllegalArgumentException.class, () -> validator.validateDocument(document));
		}
	}

	@Test
	public void traceListFollowsTraceSchema() throws Exception {
		// The id set by the other test is removed so that this validator does not see it.
		System.clearProperty("certificate.pki.fsrar.id");
		WbDocumentValidator validator = new WbDocumentValidator();
		validator.useTraceSchema();
		String entry = "<Entry><Date>2026-12-17T10:00:00</Date><Operation>Отправка</Operation><Result>OK</Result></Entry>";
		validator.validateDocument(parse("<Trace>" + entry + entry + "</Trace>"));
		// Dropping Result from one of the two entries must make the trace invalid.
		Document broken = parse("<Trace>" + entry.replace("<Result>OK</Result>", "") + "</Trace>");
		assertThrows(IllegalArgumentException.class, () -> validator.validateDocument(broken));
	}

}
