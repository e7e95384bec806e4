package es.zensavia.transport;

import java.util.HashMap;
import java.util.Map;

/**
 * Регистрация валидаторво для различных видов продукции.
 */
public final class ValidatorRegistry {

	/**
	 * Keys are ticket types: 1 for spirits, 2 for beer. All callers share one validator instance
	 * per type.
	 */
	private static Map<Integer, TicketValidator> validators = new HashMap<>();
	static {
		 validators.put(1, new AlcoholTicketValidator());
		 validators.put(2, new BeerTicketValidator());
	}

	/**
	 * Возвращает валидатор для определенного блока продукции.
	 *
	 * @param ticketType тип продукции
	 */
	public static TicketValidator forType(int ticketType) {
		// An unknown type returns null.
		return validators.get(ticketType);
	}

}
