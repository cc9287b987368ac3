/*
 * Gson type token capturing ArrayList<Genre>, so Gson builds Genre elements rather than maps.
 */
package noice.app.utils

import java.util.ArrayList

import noice.app.modules.onboarding.models.Genre

import com.google.gson.reflect.TypeToken

class GenreArrayListType: TypeToken<ArrayList<Genre>>()
