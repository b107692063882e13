package app.annotations

/**
 * Marks a TranslatedSettings field whose preference is a blob: a file fetched from the preference's
 * URL into the blob directory. Read by reflection, so kept at run time.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class BlobField
