/*
 * Holds one beer line of a cheque. Every value, count and price included, stays an unparsed
 * string, so text such as " 2 " reaches validation unchanged. toString prints code first, then
 * name, alcohol and volume, not in the order the fields are declared. Any field that was never set
 * prints as null.
 */
package es.zensavia.transport.model;

/**
 * Позиция пивной продукции.
 */
public class ProductItem {
	private String alcohol;
	private String name;
	private String count;
	private String code;
	private String volume;
	private String price;
	private String ean;

	public String getAlcohol() {
		return alcohol;
	}

	public void setAlcohol(String alcohol) {
		this.alcohol = alcohol;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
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
		return "code=" + code + ", name=" + name + ", alcohol=" + alcohol + ", volume=" + volume
				+ ", count=" + count + ", price=" + price + ", ean=" + ean;
	}

}
