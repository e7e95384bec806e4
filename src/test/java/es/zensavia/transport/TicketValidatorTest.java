/*
 * Exercises the cheque validators obtained from ValidatorRegistry and the static helpers of
 * TicketValidator. Each test runs one good case, then loops over variants that each alter a single
 * value and must throw. The parse helper builds namespace-aware DOM documents, and
 * WbDocumentValidatorTest also uses it, so changing it affects both suites.
 */
package es.zensavia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import es.zensavia.transport.model.Bottle;
import es.zensavia.transport.model.ProductItem;
import es.zensavia.transport.model.Ticket;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class TicketValidatorTest {
	/**
	 * The barcode is built from literal parts, so substring(1) gives a copy one character shorter,
	 * which the first test expects to be rejected.
	 */
	private static final String BARCODE = "22N0000XOPQTXN8MIR8O8R41123" + "1234567890" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ01234";

	/**
	 * The bottle goes into a Set and the beer list stays null, so the beer test reuses this ticket
	 * as one holding no beer items.
	 */
	private static Ticket spirits(String barcode, String price, String ean) {
		Bottle bottle = new Bottle();
		bottle.setBarcode(barcode);
		bottle.setPrice(price);
		bottle.setEan(ean);
		Ticket ticket = new Ticket();
		ticket.setBottles(Set.of(bottle));
		return ticket;
	}

	/**
	 * Every field except count and code is fixed, so each beer case differs from the good one only
	 * in those two values.
	 */
	private static Ticket beer(String count, String code) {
		ProductItem item = new ProductItem();
		item.setAlcohol("4.5");
		item.setName("Пиво светлое");
		item.setCount(count);
		item.setCode(code);
		item.setVolume("0.5000");
		item.setPrice("89.90");
		item.setEan("4006381333931");
		Ticket ticket = new Ticket();
		ticket.setNopdfs(List.of(item));
		return ticket;
	}

	static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void spiritsChequeChecksBarcodePriceAndEan() {
		TicketValidator validator = ValidatorRegistry.forType(1);
		// A negative price with one decimal passes, while 0.00 and a price with three decimals are
		// rejected below.
		validator.validate(spirits(BARCODE, "-150.5", "96385074"));
		// The EAN-8 check digit of 9638507 is 4. The digits weighted 3,1,3,1,3,1,3 give
		// 27+6+9+8+15+0+21 = 86, and 10 - 6 = 4. So 96385075 must fail, as must the seven-digit
		// 9638507 and a Ticket with no items.
		for (Ticket bad : List.of(spirits(BARCODE.substring(1), "150.50", "96385074"),
				spirits(BARCODE, "0.00", "96385074"), spirits(BARCODE, "150.505", "96385074"),
				spirits(BARCODE, "150.50", "96385075"), spirits(BARCODE, "150.50", "9638507"), new Ticket())) {
			assertThrows(IllegalArgumentException.class, () -> validator.validate(bad));
		}
	}

	@Test
	public void beerChequeChecksItemsAndUnknownTypeHasNoValidator() {
		TicketValidator validator = ValidatorRegistry.forType(2);
		// Spaces around the count are tolerated, while a zero count, a word in place of a number
		// and the two-digit code 50 are not.
		validator.validate(beer(" 2 ", "500"));
		for (Ticket bad : List.of(beer("0", "500"), beer("два", "500"), beer("2", "50"),
				spirits(BARCODE, "150.50", "96385074"))) {
			assertThrows(IllegalArgumentException.class, () -> validator.validate(bad));
		}
		// Type 3 yields null rather than an exception, so a caller must check for null before
		// using the result.
		assertNull(ValidatorRegistry.forType(3));
	}

	@Test
	public void checkDigits() {
		TicketValidator validator = ValidatorRegistry.forType(1);
		assertTrue(validator.isValidEan("4006381333931"));
		assertTrue(validator.isValidEan("00000000"));
		assertFalse(validator.isValidEan("4006381333932"));
		assertTrue(validator.isValidInn("7707083893"));
		assertFalse(validator.isValidInn("7707083894"));
		assertTrue(validator.isValidInn("500100732259"));
		assertFalse(validator.isValidInn("500100732250"));
	}

	@Test
	public void parsePriceReadsLeadingNumber() throws ParseException {
		assertEquals(new BigDecimal("1234.5"), TicketValidator.parsePrice("1234.5"));
		// Only the leading number is read; the comma ends it, so 12,34 yields 12 and not 12.34.
		assertEquals(new BigDecimal("12"), TicketValidator.parsePrice("12,34"));
		assertThrows(ParseException.class, () -> TicketValidator.parsePrice("цена"));
	}

	@Test
	public void chequeXmlFollowsSchema() throws Exception {
		String cheque = "<Cheque inn='7707083893' kpp='770701001' kassa='1' shift='2' number='3' datetime='1712251530'"
				+ " name='Магазин' address='Москва'>%s</Cheque>";
		TicketValidator.validateXml(parse(String.format(cheque, "<Bottle barcode='" + BARCODE + "' price='1.00' ean='96385074'/>")));
		TicketValidator.validateXml(parse(String.format(cheque, "<nopdf code='500' bname='Пиво' alc='4.5' volume='0.5'"
				+ " ean='96385074' price='1.00' count='2'/>")));
		for (String bad : List.of("<Bottle price='1.00' ean='96385074'/>", "")) {
			Document document = parse(String.format(cheque, bad));
			assertThrows(IllegalArgumentException.class, () -> TicketValidator.validateXml(document));
		}
	}

}
