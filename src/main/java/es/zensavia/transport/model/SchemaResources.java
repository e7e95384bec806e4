package es.zensavia.transport.model;

/**
 * Опорный класс для загрузки XSD-схем из каталога /xml/ в classpath.
 */
public final class SchemaResources {
}
