package com.taltalia.eye.account.entity

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** A country or region: its name, ISO code and telephone country code (e.g. "+86"). */
data class Country(val name: String, val code: String, val dial: String) {
    companion object {
        /** The countries of the asset country.json. */
        fun load(context: Context): List<Country> =
            context.assets.open("country.json").reader().use {
                Gson().fromJson(it, object : TypeToken<List<Country>>() {}.type)
            }
    }
}
