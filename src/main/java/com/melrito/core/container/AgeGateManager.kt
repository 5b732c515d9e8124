/*
 * Runs an age check for an activity. launchAgeGate stores the caller's callback in the shared
 * companion listener and shows a date picker fragment. Picking a date sends it to that listener as
 * an unpadded month/day/year string, and cancelling sends an empty string instead. validateDOB
 * accepts such a string only for dates on or before the day 21 years back, and showAlert's OK
 * button finishes the activity. Because listener is static, a later launch replaces the earlier
 * callback.
 */
package com.melrito.core.container

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import com.melrito.core.R
import com.melrito.core.keyboard.storage.KbPrefs
import java.util.Calendar
import java.util.GregorianCalendar

class AgeGateManager {
    class DatePicker : DialogFragment(), DatePickerDialog.OnDateSetListener {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Use the current date as the default date in the picker
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            // Create a new instance of DatePickerDialog and return it
            val dialog: DatePickerDialog = DatePickerDialog(activity, R.style.AppTheme_DialogTheme, this, year, month, day)
            dialog.setTitle("Please Select Your Date of Birth\n       ")
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "", { dialog, which ->  })
            // Back presses and outside taps cannot dismiss the picker, so the user has to pick a
            // date.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }

        override fun onDateSet(view: android.widget.DatePicker?, year: Int, month: Int, day: Int) {
            // Pass the chosen date to the listener as month/day/year
            val dob = "${month + 1}/${day}/${year}"
            listener?.ageGateCallBack(dob)
        }

        override fun onCancel(dialog: DialogInterface?) {
            super.onCancel(dialog)
            listener?.ageGateCallBack("")
        }
    }

    interface AgeGateListener {
        fun ageGateCallBack(date : String)
    }

    companion object {
        /**
         * Set by launchAgeGate and read by the picker callbacks; nothing here clears it after the
         * dialog closes.
         */
        var listener : AgeGateListener? =null

        fun validateDOB(dob : String) : Boolean {
            val dates = dob.split("/")
            // Input that does not split into exactly three parts is rejected without parsing.
            if (dates.size != 3) {
                return false
            } else {
                // Integer.valueOf throws NumberFormatException on a part that is not an integer.
                val month = Integer.valueOf(dates[0])
                val day = Integer.valueOf(dates[1])
                val year = Integer.valueOf(dates[2])

                // The one-based month becomes the calendar's zero-based one.
                val userDOB = GregorianCalendar(year, month - 1, day)
                val todayDate = Calendar.getInstance()
                // Cutoff: this day 21 years back (29 February falls back to the 28th)
                val age = Calendar.getInstance()
                age.add(Calendar.YEAR, -21)

                Log.d("AgeGate", dob)
                Log.d("AgeGate", "${todayDate.get(Calendar.MONTH) + 1}/${todayDate.get(Calendar.DAY_OF_MONTH)}/${todayDate.get(Calendar.YEAR) - 21}")
                Log.d("AgeGate", "is over 21: ${!userDOB.after(age)}")

                // A date on the cutoff (the 21st birthday) is accepted.
                return !userDOB.after(age)
            }
        }

        /**
         * The message appends the keyboard name read from KbPrefs, and the alert cannot be
         * cancelled.
         */
        fun showAlert(context: Activity) {
            AlertDialog.Builder(context)
                .setMessage("Sorry, you must be 21 or older to enjoy "+KbPrefs.getInstance().get(context,KbPrefs.KEYBOARD_NAME))
                .setPositiveButton("OK", { _, _ ->
                    context.finish()
                })
                .setNegativeButton("", { dialog, which ->  })
                .setCancelable(false)
                .create()
                .show()
        }

    }

    /**
     * Overwrites any earlier listener, then shows the fragment through the activity's fragment
     * manager under the tag "datePicker".
     */
    fun launchAgeGate(context: Activity, callback: AgeGateListener) {
        listener = callback
        val newFragment = DatePicker()
        newFragment.show(context.fragmentManager, "datePicker")
    }

}
