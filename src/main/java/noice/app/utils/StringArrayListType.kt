/*
 * Gson type token capturing ArrayList<String>, keeping the String element type.
 */
package noice.app.utils

import java.util.ArrayList

import com.google.gson.reflect.TypeToken

class StringArrayListType : TypeToken<ArrayList<String>>()
