package es.zensavia.transport.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Настройки библиотеки из файла /app.properties. Одноименное системное свойство JVM
 * имеет приоритет над значением из файла.
 */
public final class AppConfig {
	private static final AppConfig instance = new AppConfig();

	private final Properties properties = new Properties();

	private AppConfig() {
		try (InputStream is = AppConfig.class.getResourceAsStream("/app.properties")) {
			properties.load(is);
		} catch (IOException e) {
			throw new IllegalStateException("Ошибка чтения настроек /app.properties", e);
		}
	}

	public static AppConfig getInstance() {
		return instance;
	}

	/**
	 * @param key имя настройки
	 * @return значение настройки, null - настройка не задана.
	 */
	public String getString(String key) {
		return System.getProperty(key, properties.getProperty(key));
	}

}
