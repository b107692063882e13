// Stand-in for androidx.emoji (not served by the registry): androidx.emoji.text.EmojiCompat.
// init keeps the configuration as the process-wide instance; emoji are drawn by the platform font.
package androidx.emoji.text

class EmojiCompat private constructor(val config: Config) {
    abstract class Config

    companion object {
        @Volatile
        private var instance: EmojiCompat? = null

        @JvmStatic
        fun init(config: Config): EmojiCompat = EmojiCompat(config).also { instance = it }

        /** Throws IllegalStateException before init, as the library does. */
        @JvmStatic
        fun get(): EmojiCompat = checkNotNull(instance) { "EmojiCompat is not initialized." }
    }
}
