/*
 * Turns a translated audio-feedback template into a SpannableStringBuilder for text-to-speech by
 * filling {placeholder} tokens from a SplitResultData. replaceApiValues makes two passes over the
 * placeholders found in the original template. The first pass substitutes plain text
 * (reflection-read fields, speed, distance) and keeps the working String and the builder's text
 * identical. The second pass attaches TtsSpan measure spans for durations through
 * getDurationPronunciation, finding each span's position by searching the text the first pass
 * produced. Placeholders beginning with an underscore are computed values; all others name fields
 * read with extractStringByReflection.
 */
package de.cyverix.app.tracking.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TtsSpan
import android.util.Log
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.SplitResultData
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Holds one template and one split result; hasMetricUnitsEnabled switches speed, distance and pace
 * between kilometres and miles.
 */
class AudioFeedbackReplacer(private val splitResultData: SplitResultData, private val translatedText: String, private val hasMetricUnitsEnabled: Boolean) {

    private val TAG: String =  "MIKA-VCM-1823-" + AudioFeedbackReplacer::class.java.simpleName

    /**
     * Returns the builder whose text is the fully substituted template, with duration spans laid
     * over the positions of duration placeholders.
     */
    fun replaceApiValues(): SpannableStringBuilder {

        Log.d(TAG, "TTS: Text before replacement: $translatedText")
        Log.d(TAG, "TTS: Replacing from ${splitResultData}")
        // Gather all api values from the translated string, e.g. "Splitnr: {name}"
        val translatedRawString = translatedText
        var spannableString: SpannableStringBuilder
        var cleanTranslatedString = translatedRawString
        // Matches braces holding letters, digits, dots, underscores, hyphens or pipes, so
        // "{splitTime|duration}" is a single match that the code below splits at the pipe.
        val pattern = "\\{[a-zA-Z\\.\\_\\|\\-0-9]*\\}".toRegex()
        // Matches come from the untouched template, so both passes see every placeholder, even
        // after the working text has changed.
        val matches = pattern.findAll(translatedRawString)

        spannableString = SpannableStringBuilder(cleanTranslatedString)

        matches.forEach { match ->
            val value = match.value
            if (value.startsWith("{_", false)) {
                when (value) {
                    "{_speed}" -> {
                        if (hasMetricUnitsEnabled) {
                            cleanTranslatedString =
                                cleanTranslatedString.replace(value, AppUtils.calculateEstimatedMeters(splitResultData.estimatedMetersH))
                        } else {
                            cleanTranslatedString =
                                cleanTranslatedString.replace(value, AppUtils.calculateEstimatedMiles(splitResultData.estimatedMetersH))
                        }
                        // Resetting the whole builder to the working String after each
                        // substitution keeps the builder and cleanTranslatedString equal, and the
                        // second pass relies on this when it turns String indices into span
                        // positions.
                        spannableString = spannableString.replace(0, spannableString.length, cleanTranslatedString)
                    }
                    "{_distance}" -> {
                        val estimatedDistance = splitResultData.estimatedKm
                        if (hasMetricUnitsEnabled) {
                            // Truncates to one decimal rather than rounding: 12.38 km becomes
                            // "12.3" and 0.07 km becomes 0.0, which the check below speaks as "0".
                            val bd = BigDecimal.valueOf(estimatedDistance).setScale(1, RoundingMode.DOWN)
                            if (bd == BigDecimal.valueOf(0.0)) {
                                cleanTranslatedString = cleanTranslatedString.replace(value, "0")
                            } else {
                                cleanTranslatedString = cleanTranslatedString.replace(value, bd.toPlainString())
                            }
                        } else {
                            // Converts kilometres to miles before truncating: 10 km gives 6.2137,
                            // which is spoken as "6.2".
                            val bd = BigDecimal.valueOf(estimatedDistance / 1.609344).setScale(1, RoundingMode.DOWN)
                            if (bd == BigDecimal.valueOf(0.0)) {
                                cleanTranslatedString = cleanTranslatedString.replace(value, "0")
                            } else {
                                cleanTranslatedString = cleanTranslatedString.replace(value, bd.toPlainString())
                            }
                        }

                        spannableString = spannableString.replace(0, spannableString.length, cleanTranslatedString)
                    }
                    "{_estimatedFinishTime}" -> {
                    }
                    "{_racetime}" -> {
                    }
                    "{_pace}" -> {
                    }
                    else -> {
                        // Any other underscore placeholder is removed, so it is never read aloud.
                        cleanTranslatedString = cleanTranslatedString.replace(value, "")
                        spannableString = spannableString.replace(0, spannableString.length, cleanTranslatedString)
                    }
                }
            } else {
                // normal Api values
                val replaceOptions = value.split("|")
                var replacedText: String = ""
                if (replaceOptions.size > 1) {
                    //Skip duration because we use TTS for it.
                    // And replace with empty string instead if its empty
                    val fieldname1 = replaceOptions[0].replace("{", "").replace("}", "")
                    // For "{splitTime|duration}" the parts are "{splitTime" and "duration}", and
                    // the field name becomes "splitTime"; the !! requires the reflection lookup to
                    // return a non-null value.
                    replacedText = splitResultData.extractStringByReflection(fieldname1, "")!!
                    if (replacedText.isNotBlank()) {
                        // Replacing only the first part leaves for example "754|duration}", and
                        // this suffix stays in the text so the second pass can find it.
                        cleanTranslatedString = cleanTranslatedString.replace(replaceOptions[0], replacedText)
                        spannableString = spannableString.replace(0, spannableString.length, cleanTranslatedString)
                        val fieldname2 = replaceOptions[1]
                        // Any second part other than duration is only a marker, so removing "|"
                        // plus that part leaves the bare value.
                        if (fieldname2.replace("{", "").replace("}", "") != "duration") {
                            cleanTranslatedString = cleanTranslatedString.replace("|" + fieldname2, "")
                            spannableString = spannableString.replace(0, spannableString.length, cleanTranslatedString)
                        }
                    } else {
                        // A blank field value removes both halves, so the whole placeholder
                        // disappears from the spoken text.
                        cleanTranslatedString = cleanTranslatedString.replace(replaceOptions[0], "")
                        cleanTranslatedString = cleanTranslatedString.replace("|" + replaceOptions[1], "")
                        spannableString = spannableString.replace(0, spannableString.length, cleanTranslatedString)
                    }
                } else {
                    replacedText = value
                        .replace("{", "")
                        .replace("}", "")
                    // A placeholder without a pipe is replaced by the field's text, which may be
                    // empty.
                    val replacedValue = splitResultData.extractStringByReflection(replacedText, "")!!
                    cleanTranslatedString = cleanTranslatedString.replace(value, replacedValue)
                    spannableString = spannableString.replace(0, spannableString.length, cleanTranslatedString)
                }
            }
            val replaceForThisRun = true
            if (!replaceForThisRun) {
                Log.d(TAG, "TTS: No recent split result data -> Not speaking anything")
                cleanTranslatedString = ""
            }
        }

        // Iterate over the matches to add TTS Spans. We need to do this in a separate loop because if the texts order is
        // different from the "matches" order, all the replacements accessed above will lead to problems
        // because the span index and the string length does not match anymore.
        matches.forEach { match ->
            val value = match.value

            // Speed and distance were already resolved as text in the first pass, so they need no
            // span here.
            if (value.startsWith("{_", false)) {
                when (value) {
                    "{_speed}" -> {
                    }
                    "{_distance}" -> {
                    }
                    "{_estimatedFinishTime}" -> {
                        val predictedSplit = splitResultData.getLastPredictedSplit()
                        if (predictedSplit != null) {
                            // The search string leaves out the opening brace, so the spans start
                            // at the underscore and run to the closing brace of the placeholder
                            // that the first pass kept.
                            spannableString = getDurationPronunciation(spannableString, predictedSplit.time.toString(), cleanTranslatedString, "_estimatedFinishTime}")
                        } else {
                            // With no predicted split the placeholder is removed, and the builder
                            // is reset so that it keeps matching the working text.
                            cleanTranslatedString = cleanTranslatedString.replace(value, "")
                            spannableString = spannableString.replace(0, spannableString.length, cleanTranslatedString)
                        }
                    }
                    "{_racetime}" -> {
                        // Elapsed seconds since the start time, spoken as a duration over the
                        // "{_racetime}" token.
                        val raceTime = AppUtils.calcCurrentRaceTimeInSeconds(splitResultData.startDateTime)
                        spannableString = getDurationPronunciation(spannableString, raceTime.toString(), cleanTranslatedString, "_racetime}")
                    }
                    "{_pace}" -> {
                        val estimatedMetersH = splitResultData.estimatedMetersH
                        // pace in seconds per km or per mile
                        val paceForTTS: Long
                        // A missing or zero speed gives 0, and getDurationPronunciation adds no
                        // span for a value of 0.
                        if (estimatedMetersH == null || estimatedMetersH == 0.0) {
                            paceForTTS = 0
                        } else {
                            if (hasMetricUnitsEnabled) {
                                // minutes per km, converted to seconds below
                                val minutesPerKm: Double = (1 / splitResultData.estimatedMetersH!! * 60000)
                                // 12000 m/h gives 1/12000*60000 = 5.0 min/km, which times 60 is
                                // 300 seconds; rounding to a tenth of a minute makes every result
                                // a multiple of 6 seconds.
                                paceForTTS = BigDecimal(minutesPerKm).setScale(1, RoundingMode.HALF_UP).multiply(BigDecimal(60)).toLong()
                            } else {
                                // pace in min / mile
                                // 1.609344 km = 1 mile
                                val minutesPerMile: Double = (1 / (splitResultData.estimatedMetersH!! / 1000.0 / 1.609344) * 60)
                                // 12000 m/h is 7.4565 mph, so 60/7.4565 = 8.05 min, rounded to 8.0
                                // and times 60 is 480 seconds per mile.
                                paceForTTS = BigDecimal(minutesPerMile).setScale(1, RoundingMode.HALF_UP).multiply(BigDecimal(60)).toLong()
                            }
                        }
                        spannableString = getDurationPronunciation(spannableString, paceForTTS.toString(), cleanTranslatedString, "_pace}")
                    }
                }
            } else {
                // normal Api values
                val replaceOptions = value.split("|")
                var replacedText: String
                if (replaceOptions.size == 2) {
                    replaceOptions[0]
                    val fieldname1 = replaceOptions[0]
                        .replace("{", "")
                        .replace("}", "")
                    replacedText = splitResultData.extractStringByReflection(fieldname1, "")!!
                    // Only duration fields get spans; the search string rebuilds the
                    // "value|duration}" text that the first pass left in place.
                    if (replacedText.isNotBlank() && replaceOptions[1].replace("{", "").replace("}", "") == "duration") {
                        spannableString = getDurationPronunciation(spannableString, replacedText, cleanTranslatedString, "${replacedText}|duration}")
                    }
                }
            }
        }

        return spannableString
    }

    /**
     * Lays hour, minute and second TtsSpans over the first occurrence of searchString in
     * translatedText, and uses those indices directly on the builder, so both must hold the same
     * text; the builder is changed in place and returned.
     */
    private fun getDurationPronunciation(spannableString: SpannableStringBuilder, valueFromApi: String, translatedText: String, searchString: String): SpannableStringBuilder {
        Log.d(TAG, "TTS: Value for pronunciation: $valueFromApi")
        // Add Duration spans for apivalues that are durations
        if (valueFromApi.isBlank() || valueFromApi.contains(":") || valueFromApi.contains("-")) {
            return spannableString
        }

        // Keeps the whole seconds before any decimal point, so "754.6" becomes 754; any other
        // non-numeric text makes toInt throw.
        val cleanValue = valueFromApi.split(".")[0].toInt()
        if (cleanValue > 0) {
            // the value is in seconds; it is spoken as seconds, minutes and seconds, or hours, minutes and seconds
            if (cleanValue < 60) {
                val durationTts = TtsSpan.MeasureBuilder().setNumber(cleanValue.toString()).setUnit("second").build()

                val index = translatedText.indexOf(searchString, 0, false)
                if (index >= 0) {
                    // A single seconds span covers the whole search string, so the engine speaks
                    // the measure in place of the raw characters.
                    spannableString.setSpan(durationTts, index, index + searchString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    Log.d(TAG, "Cannot find ${searchString}")
                }
            } else if (cleanValue < 3600) {
                // 754 seconds gives 12 minutes and 34 seconds; the minutes span covers the first
                // character and the seconds span covers the rest.
                val minutes = (cleanValue % 3600) / 60
                val seconds = cleanValue % 60

                val minutesTts = TtsSpan.MeasureBuilder().setNumber(minutes.toString()).setUnit("minute").build()

                val secondsTts = TtsSpan.MeasureBuilder().setNumber(seconds.toString()).setUnit("second").build()

                val index = translatedText.indexOf(searchString, 0, false)
                if (index >= 0) {
                    spannableString.setSpan(minutesTts, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(secondsTts, index + 1, index + searchString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    Log.d(TAG, "Cannot find ${searchString}")
                }

            } else {
                // 3725 seconds gives 1 hour, 2 minutes and 5 seconds, and the spans cover the
                // first character, the second character and the remainder, which needs a search
                // string at least three characters long.
                val hours = cleanValue / 3600
                val minutes = ((cleanValue) % 3600) / 60
                val seconds = (cleanValue) % 60

                val hourTts = TtsSpan.MeasureBuilder().setNumber(hours.toString()).setUnit("hour").build()

                val minutesTts = TtsSpan.MeasureBuilder().setNumber(minutes.toString()).setUnit("minute").build()

                val secondsTts = TtsSpan.MeasureBuilder().setNumber(seconds.toString()).setUnit("second").build()

                val index = translatedText.indexOf(searchString, 0, false)
                if (index >= 0) {
                    spannableString.setSpan(hourTts, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(minutesTts, index + 1, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(secondsTts, index + 2, index + searchString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    Log.d(TAG, "Cannot find ${searchString}")
                }

            }
        }
        // Returned unchanged when the value is zero or negative, or when the search string is not
        // found.
        return spannableString
    }
}
