package es.zensavia.transport.model;

import java.util.List;
import java.util.Set;

/**
 * Электронный документ (чек) с информацией о проданной продукции.
 */
public class Ticket {
	private Set<Bottle> bottles;
	private List<ProductItem> nopdfs;

	/**
	 * @return спиртосодержащая продукция, null - в чеке ее нет.
	 */
	public Set<Bottle> getBottles() {
		return bottles;
	}

	public void setBottles(Set<Bottle> bottles) {
		this.bottles = bottles;
	}

	/**
	 * @return пивная продукция, null - в чеке ее нет.
	 */
	public List<ProductItem> getNopdfs() {
		return nopdfs;
	}

	public void setNopdfs(List<ProductItem> nopdfs) {
		this.nopdfs = nopdfs;
	}

}
