/*
 * Holds one spirits line of a cheque as three raw strings: barcode, price and EAN. Setters fill
 * them, nothing is parsed or checked here, and toString joins all three for display.
 */
package es.zensavia.transport.model;

/**
 * Позиция спиртосодержащей продукции: штрихкод акцизной марки, цена и EAN.
 */
public class Bottle {
	private String barcode;
	private String price;
	private String ean;

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getEan() {
		return ean;
	}

	public void setEan(String ean) {
		this.ean = ean;
	}

	@Override
	public String toString() {
		return "barcode=" + barcode + ", price=" + price + ", ean=" + ean;
	}

}
