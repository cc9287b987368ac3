/*
 * Gson type token for BitmovinFilterState, exposing its reflective Type through getType().
 */
package noice.app.utils

import noice.app.modules.onboarding.models.BitmovinFilterState

import com.google.gson.reflect.TypeToken

class BitmovinFilterStateType: TypeToken<BitmovinFilterState>()
