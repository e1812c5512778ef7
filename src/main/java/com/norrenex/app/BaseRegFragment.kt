package com.norrenex.app

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.fragment.app.Fragment

/** The draft file as a property, the form step 3 reads it in. */
val BaseRegFragment.draftPrefs: SharedPreferences
    get() = getDraftPrefs()

abstract class BaseRegFragment : Fragment() {

    /**
     * Drafts live in one private file, so every fragment of this type reads and writes the same
     * keys.
     */
    fun getDraftPrefs(): SharedPreferences =
        requireContext().getSharedPreferences("registration_draft", Context.MODE_PRIVATE)

    /** The draft file under the call form the step fragments use. */
    fun draftPrefs(): SharedPreferences = getDraftPrefs()

    /** Listeners can fire before the fragment is ready: attached and with its view created. */
    val isReady: Boolean
        get() = isAdded && view != null

    /** The same check in the call form step 1 uses. */
    @JvmName("checkReady")
    fun isReady(): Boolean = isReady

    abstract fun restoreDraft()
    abstract fun saveDraft()
    abstract fun validate(): Boolean

    /** Looks up the step's views; runs once the fragment's view exists. */
    open fun bindViews(view: View) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    // Read-only dropdown preselected with the first item
    fun setupDropdown(view: AutoCompleteTextView, items: List<String>) {
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, items)
        view.setAdapter(adapter)
        // TYPE_NULL and no key listener stop typing, so only dropdown items can be entered.
        view.inputType = InputType.TYPE_NULL
        view.keyListener = null
        if (items.isNotEmpty()) {
            // False skips filtering, so the full list still shows on open; an empty list leaves
            // the field blank.
            view.setText(items[0], false)
        }
    }

    // The dropdown helper under the names the step fragments call it by.
    fun populateDropdown(view: AutoCompleteTextView, items: List<String>) = setupDropdown(view, items)
    fun setupAdapter(view: AutoCompleteTextView, items: List<String>) = setupDropdown(view, items)
    fun bindAdapter(view: AutoCompleteTextView, items: List<String>) = setupDropdown(view, items)

    fun showToast(message: String) =
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    /**
     * Text not in the list, such as a blank field, maps to index 0, the same item setupDropdown
     * preselects.
     */
    fun indexOfSelected(view: AutoCompleteTextView, items: List<String>): Int {
        val index = items.indexOf(view.text.toString())
        return if (index >= 0) index else 0
    }

    fun selectItem(view: AutoCompleteTextView, items: List<String>, index: Int) {
        // Out-of-range indices are ignored, leaving the current text unchanged.
        if (index in items.indices) {
            view.setText(items[index], false)
        }
    }
}
