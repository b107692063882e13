// Stand-in for androidx.emoji (not served by the registry):
// androidx.emoji.bundled.BundledEmojiCompatConfig, the configuration for the bundled emoji font.
package androidx.emoji.bundled

import android.content.Context
import androidx.emoji.text.EmojiCompat

class BundledEmojiCompatConfig(val context: Context) : EmojiCompat.Config()
