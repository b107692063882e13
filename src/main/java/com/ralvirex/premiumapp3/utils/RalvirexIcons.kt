/*
 * Exposes a bundled icon font to the Iconics library as a typeface, with each Icon constant
 * pairing a name with a glyph character in that font. Lookups go by name through getIcon and the
 * characters map, and both are built from the enum. Each Icon points back to this object as its
 * typeface, so the enum and this object must stay in step.
 */
package com.ralvirex.premiumapp3.utils

import com.zcars.oldham.R

import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface

object RalvirexIcons : ITypeface {

    /**
     * This is the font resource that the Icon glyph characters index into.
     */
    override val fontRes: Int
        get() = R.font.ralvirex_icons
    /**
     * Every Icon name starts with this prefix.
     */
    override val mappingPrefix: String
        get() = "aci"

    /**
     * Enum valueOf throws IllegalArgumentException for a key that matches no constant name
     * exactly, rather than returning null.
     */
    override fun getIcon(key: String): IIcon = Icon.valueOf(key)

    /**
     * The map is built once, on first use, from every Icon constant, mapping name to glyph.
     * iconCount and icons below are derived from it.
     */
    override val characters: Map<String, Char> by lazy {
        Icon.values().associateBy({ it.name }, { it.glyph })
    }

    // The font's descriptive details: its name, the icon list and blanks for the rest.
    override val fontName: String get() = "Ralvirex Icons"
    override val version: String get() = "1.0.0"
    override val iconCount: Int get() = characters.size
    override val icons: List<String> get() = characters.keys.toList()
    override val author: String get() = ""
    override val url: String get() = ""
    override val description: String get() = ""
    override val license: String get() = ""
    override val licenseUrl: String get() = ""

    /**
     * Glyphs are Private Use Area code points in the ralvirex_icons font, U+E900 to U+E93E with no
     * gaps. Declaration order does not follow code order. Enum names are the lookup keys, so
     * renaming one breaks lookups by name.
     */
    enum class Icon(val glyph: Char) : IIcon {

        /**
         * Adding an icon only needs a new constant with its code point, because getIcon,
         * characters and iconCount pick it up without further changes.
         */
        aci_calendar_tick('\ue900'),
        aci_cash('\ue901'),
        aci_chat('\ue902'),
        aci_close('\ue903'),
        aci_credit_card('\ue904'),
        aci_current_location('\ue905'),
        aci_envelope('\ue906'),
        aci_evening('\ue907'),
        aci_favourite('\ue908'),
        aci_favourite_outline('\ue909'),
        aci_home('\ue90a'),
        aci_luggage('\ue90b'),
        aci_map_pin('\ue90c'),
        aci_map_pin_via('\ue90d'),
        aci_morning('\ue90e'),
        aci_move('\ue90f'),
        aci_passengers('\ue910'),
        aci_pencil('\ue911'),
        aci_phone('\ue912'),
        aci_plane('\ue913'),
        aci_plus('\ue914'),
        aci_poi('\ue915'),
        aci_promo('\ue916'),
        aci_right_arrow('\ue917'),
        aci_search('\ue918'),
        aci_set_on_map('\ue919'),
        aci_small_right_arrow('\ue91a'),
        aci_tag('\ue91b'),
        aci_tick('\ue91c'),
        aci_time('\ue91d'),
        aci_vehicle('\ue91e'),
        aci_visa('\ue91f'),
        aci_work('\ue920'),
        aci_afternoon('\ue921'),
        aci_airport('\ue922'),
        aci_bigger_vehicle('\ue923'),
        aci_burger_menu('\ue924'),
        aci_calendar('\ue925'),
        aci_left_arrow('\ue926'),
        aci_recents('\ue927'),
        aci_asap('\ue928'),
        aci_share('\ue929'),
        aci_driver('\ue92a'),
        aci_office('\ue92b'),
        aci_cancel('\ue92c'),
        aci_your_rides('\ue92d'),
        aci_wallet('\ue92e'),
        aci_steering_wheel('\ue92f'),
        aci_star_outline('\ue930'),
        aci_apple_pay('\ue931'),
        aci_star('\ue932'),
        aci_trash('\ue933'),
        aci_mastercard('\ue934'),
        aci_amex('\ue935'),
        aci_globe('\ue936'),
        aci_basket('\ue937'),
        aci_add_note('\ue938'),
        aci_share_ios('\ue939'),
        aci_triangle('\ue93a'),
        aci_question_circle('\ue93b'),
        aci_gift('\ue93c'),
        aci_date('\ue93d'),
        aci_maestro('\ue93e');

        /**
         * The reference to the enclosing object is read on first access, not when the constant is
         * created.
         */
        override val typeface: ITypeface by lazy {
            RalvirexIcons
        }

        /**
         * Exposes glyph under the name the IIcon interface requires.
         */
        override val character: Char get() = glyph
    }
}
