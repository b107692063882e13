/*
 * Captures the generic type List<String> so Gson can deserialize string lists.
 */
package app.booking

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
