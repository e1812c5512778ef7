/*
 * Second registration step: the user either picks an MBTI type and an enneagram type with an
 * optional wing from dropdowns, or launches a test activity and takes its result. Each trait keeps
 * a value, a source tag ("test", "direct_input" or "unknown") and an optional confidence. The
 * toggles, dropdowns and test launchers write these fields, and the status labels read them.
 * onViewCreated binds views, fills the dropdowns from lists owned by UnifiedRegistrationActivity,
 * installs listeners and then calls restoreDraft, which raises the restoring flag so that
 * callbacks caused by its own programmatic selections are ignored. saveDraft writes the same
 * fields back under step2_ keys for the next restore.
 */
package com.norrenex.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.edit
import com.google.android.material.button.MaterialButtonToggleGroup

class RegStep2Fragment : BaseRegFragment() {

    /**
     * View references bound in onViewCreated; touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mbtiToggleGroup: MaterialButtonToggleGroup
    lateinit var mbtiInputLayout: View
    lateinit var mbtiDropdown: AutoCompleteTextView
    lateinit var mbtiTestButton: Button
    lateinit var mbtiStatusText: TextView

    lateinit var enneaToggleGroup: MaterialButtonToggleGroup
    lateinit var enneaKnownLayout: LinearLayout
    lateinit var enneaTypeDropdown: AutoCompleteTextView
    lateinit var enneaWingDropdown: AutoCompleteTextView
    lateinit var enneaTestButton: Button
    lateinit var enneaStatusText: TextView

    /**
     * Current MBTI selection: a null type means nothing is chosen, the source records how it was
     * chosen, and the confidence is set only by a test result or a restored draft.
     */
    @JvmField
    var mbtiType: String? = null
    @JvmField
    var mbtiSource: String = "unknown"
    @JvmField
    var mbtiConfidence: Float? = null

    /**
     * The enneagram type is 1-based, so type 1 sits at dropdown index 0; a null wing means no
     * wing.
     */
    @JvmField
    var enneagramType: Int? = null
    @JvmField
    var enneagramWing: Int? = null
    @JvmField
    var enneagramSource: String = "unknown"
    @JvmField
    var enneagramConfidence: Float? = null

    /**
     * True only while restoreDraft runs. Every listener returns early while it is set, so the
     * check() and selection calls made there neither overwrite the restored fields nor reset them
     * to unknown.
     */
    @JvmField
    var restoring = false

    /**
     * Assigned from the host activity in onViewCreated; the launchers and listeners index into
     * these lists, so they must not run before that.
     */
    lateinit var mbtiTypes: List<String>
    lateinit var enneagramTypes: ArrayList<String>
    lateinit var enneagramWings: List<String>

    /**
     * Registered when the fragment is constructed, as the Activity Result API requires
     * registration before the fragment is created. A non-OK result, a missing intent, or a result
     * string absent from mbtiTypes leaves the current state unchanged.
     */
    @JvmField
    val mbtiTestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode != Activity.RESULT_OK || data == null) return@registerForActivityResult
        val type = data.getStringExtra("result") ?: return@registerForActivityResult
        val selectedIndex = mbtiTypes.indexOf(type)
        if (selectedIndex < 0) return@registerForActivityResult
        mbtiType = type
        mbtiSource = "test"
        // The confidence is recorded only when the test put one in the result; otherwise any
        // earlier value is cleared.
        mbtiConfidence = if (data.hasExtra("confidence")) data.getFloatExtra("confidence", 0f) else null
        // check() fires the toggle listener, which repeats the visibility and status updates below
        // whenever the known button was not already checked.
        mbtiToggleGroup.check(R.id.btnMbtiKnown)
        mbtiInputLayout.setVisibility(View.VISIBLE)
        mbtiTestButton.setVisibility(View.GONE)
        selectItem(mbtiDropdown, mbtiTypes, selectedIndex)
        updateMbtiStatus()
    }

    @JvmField
    val enneaTestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode != Activity.RESULT_OK || data == null) return@registerForActivityResult
        val type = data.getIntExtra("result", 0)
        // Type 0, which is what a missing extra yields, or any value beyond the option count is
        // rejected; with n options only 1..n pass.
        if (type !in 1..enneagramTypes.size) return@registerForActivityResult
        enneagramType = type
        // A wing of 0 or less means none; a positive wing is used directly as the wing dropdown
        // index, matching the wing listener's index-equals-number rule.
        enneagramWing = data.getIntExtra("wing", 0).takeIf { it > 0 }
        enneagramSource = "test"
        enneagramConfidence = if (data.hasExtra("confidence")) data.getFloatExtra("confidence", 0f) else null
        enneaToggleGroup.check(R.id.btnEnneaKnown)
        enneaKnownLayout.setVisibility(View.VISIBLE)
        enneaTestButton.setVisibility(View.GONE)
        // Type 3, for example, selects dropdown index 2.
        selectItem(enneaTypeDropdown, enneagramTypes, type - 1)
        enneagramWing?.let { selectItem(enneaWingDropdown, enneagramWings, it) }
        updateEnneagramStatus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_reg_step2, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host must be UnifiedRegistrationActivity; any other host makes this cast throw
        // ClassCastException.
        val activity = requireActivity() as UnifiedRegistrationActivity
        mbtiTypes = activity.mbtiTypes
        enneagramTypes = activity.enneagramOptions
        enneagramWings = activity.wingOptions

        mbtiToggleGroup = view.findViewById(R.id.toggleMbti)
        mbtiInputLayout = view.findViewById(R.id.tilMbti)
        mbtiDropdown = view.findViewById(R.id.actvMbti)
        mbtiTestButton = view.findViewById(R.id.btnMbtiTest)
        mbtiStatusText = view.findViewById(R.id.tvMbtiStatus)

        enneaToggleGroup = view.findViewById(R.id.toggleEnnea)
        enneaKnownLayout = view.findViewById(R.id.llEnneaKnown)
        enneaTypeDropdown = view.findViewById(R.id.actvEnneaType)
        enneaWingDropdown = view.findViewById(R.id.actvEnneaWing)
        enneaTestButton = view.findViewById(R.id.btnEnneaTest)
        enneaStatusText = view.findViewById(R.id.tvEnneaStatus)

        // The dropdowns are filled before restoreDraft so that its selections have items to point
        // at.
        populateDropdown(mbtiDropdown, mbtiTypes)
        populateDropdown(enneaTypeDropdown, enneagramTypes)
        populateDropdown(enneaWingDropdown, enneagramWings)

        // Uncheck events are ignored, so only the newly checked button decides the mode. Choosing
        // the not-known side clears the type, source and confidence and shows the test-needed
        // label.
        mbtiToggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (restoring || !isChecked) return@addOnButtonCheckedListener
            if (checkedId == R.id.btnMbtiKnown) {
                mbtiInputLayout.setVisibility(View.VISIBLE)
                mbtiTestButton.setVisibility(View.GONE)
                updateMbtiStatus()
            } else {
                mbtiInputLayout.setVisibility(View.GONE)
                mbtiTestButton.setVisibility(View.VISIBLE)
                mbtiType = null
                mbtiSource = "unknown"
                mbtiConfidence = null
                mbtiStatusText.setText("테스트 필요")
            }
        }
        // A manual pick replaces any test result, so the confidence is dropped and the source
        // becomes direct_input.
        mbtiDropdown.setOnItemClickListener { _, _, position, _ ->
            if (restoring) return@setOnItemClickListener
            mbtiType = mbtiTypes[position]
            mbtiSource = "direct_input"
            mbtiConfidence = null
            updateMbtiStatus()
        }
        mbtiTestButton.setOnClickListener {
            mbtiTestLauncher.launch(
                Intent(requireContext(), MbtiTestActivity::class.java).putExtra("test_type", "mbti")
            )
        }


        // Same rules as the MBTI toggle, except that switching to the not-known side also clears
        // the wing.
        enneaToggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (restoring) return@addOnButtonCheckedListener
            if (checkedId == R.id.btnEnneaKnown) {
                if (isChecked) {
                    enneaKnownLayout.setVisibility(View.VISIBLE)
                    enneaTestButton.setVisibility(View.GONE)
                    updateEnneagramStatus()
                }
            } else if (isChecked) {
                enneaKnownLayout.setVisibility(View.GONE)
                enneaTestButton.setVisibility(View.VISIBLE)
                enneagramType = null
                enneagramWing = null
                enneagramSource = "unknown"
                enneagramConfidence = null
                enneaStatusText.setText("테스트 필요")
            }
        }
        // Dropdown positions are 0-based while enneagram types start at 1, so position 4 stores
        // type 5. The wing keeps its current value.
        enneaTypeDropdown.setOnItemClickListener { _, _, position, _ ->
            if (restoring) return@setOnItemClickListener
            enneagramType = position + 1
            enneagramSource = "direct_input"
            enneagramConfidence = null
            updateEnneagramStatus()
        }
        enneaWingDropdown.setOnItemClickListener { _, _, position, _ ->
            if (restoring) return@setOnItemClickListener
            // Wing list index equals the wing number; index 0 means no wing
            enneagramWing = position.takeIf { it > 0 }
            updateEnneagramStatus()
        }


        enneaTestButton.setOnClickListener {
            enneaTestLauncher.launch(
                Intent(requireContext(), EnneagramTestActivity::class.java).putExtra("test_type", "enneagram")
            )
        }
        // Runs last so that every view and listener already exists when the draft is applied.
        restoreDraft()
    }

    // Restores the saved MBTI and enneagram selections from the draft preferences
    override fun restoreDraft() {
        // Set first and cleared at the end so that the check() and selection calls below are not
        // handled as user input.
        restoring = true
        val prefs = getDraftPrefs()
        val activity = requireActivity() as UnifiedRegistrationActivity

        val type = prefs.getString("step2_mbti", null)
        if (type != null) {
            mbtiType = type
            // A draft without a stored source is treated as a direct pick. The confidence is read
            // only when its key exists, so a missing value stays null.
            mbtiSource = prefs.getString("step2_mbti_source", "direct_input") ?: "direct_input"
            mbtiConfidence = if (prefs.contains("step2_mbti_confidence")) prefs.getFloat(
                "step2_mbti_confidence",
                0.9f
            ) else null
            mbtiToggleGroup.check(R.id.btnMbtiKnown)
            mbtiInputLayout.setVisibility(View.VISIBLE)
            mbtiTestButton.setVisibility(View.GONE)
            // A stored type that is not in the list still sets the fields and status, but the
            // dropdown is left unselected.
            val index = activity.mbtiTypes.indexOf(type)
            if (index >= 0) {
                selectItem(mbtiDropdown, mbtiTypes, index)
            }
            updateMbtiStatus()
        }

        // A stored enneagram of 0 or less is skipped along with its related keys. When there is no
        // draft, the toggles and fields keep their current values.
        if (prefs.contains("step2_enneagram")) {
            val ennea = prefs.getInt("step2_enneagram", 0)
            if (ennea > 0) {
                enneagramType = ennea
                enneagramWing = if (prefs.contains("step2_enneagram_wing")) prefs.getInt(
                    "step2_enneagram_wing",
                    0
                ).takeIf { it > 0 } else null
                enneagramSource = prefs.getString("step2_enneagram_source", "direct_input") ?: "direct_input"
                enneagramConfidence = if (prefs.contains("step2_enneagram_confidence")) prefs.getFloat(
                    "step2_enneagram_confidence",
                    0.9f
                ) else null
                enneaToggleGroup.check(R.id.btnEnneaKnown)
                enneaKnownLayout.setVisibility(View.VISIBLE)
                enneaTestButton.setVisibility(View.GONE)
                // Stored type 7 selects index 6; the wing value serves as its own index.
                selectItem(enneaTypeDropdown, enneagramTypes, ennea - 1)
                enneagramWing?.let { selectItem(enneaWingDropdown, enneagramWings, it) }
                updateEnneagramStatus()
            }
        }

        restoring = false
    }

    /**
     * Always passes, so the user can move on with neither trait filled in.
     */
    override fun validate(): Boolean = true

    // Saves the current MBTI and enneagram selections to the draft preferences
    override fun saveDraft() {
        // Returns without writing anything when the fragment is not attached to its activity.
        if (!isAdded) return
        val prefs = getDraftPrefs()
        // The core-ktx edit applies the changes asynchronously by default.
        prefs.edit {
            val mbti = mbtiType
            if (mbti != null) {
                putString("step2_mbti", mbti)
                putString("step2_mbti_source", mbtiSource)
                // A type without a confidence (picked directly) removes the one a test stored.
                mbtiConfidence?.let { confidence -> putFloat("step2_mbti_confidence", confidence) } ?: remove("step2_mbti_confidence")
            } else {
                // The source is stored even when no type is set, for example unknown after
                // switching to the test side; restoreDraft reads the source only when a type
                // exists.
                remove("step2_mbti")
                putString("step2_mbti_source", mbtiSource)
            }

            val ennea = enneagramType
            if (ennea != null) {
                putInt("step2_enneagram", ennea)
                putString("step2_enneagram_source", enneagramSource)
                // enneagramWing is a mutable property, so Kotlin cannot smart-cast it, and the
                // non-null assertion is used after the check.
                if (enneagramWing != null) {
                    putInt("step2_enneagram_wing", enneagramWing!!)
                } else {
                    remove("step2_enneagram_wing")
                }
                enneagramConfidence?.let { confidence -> putFloat("step2_enneagram_confidence", confidence) } ?: remove("step2_enneagram_confidence")
            } else {
                remove("step2_enneagram")
                remove("step2_enneagram_wing")
                putString("step2_enneagram_source", enneagramSource)
            }
        }
    }

    /**
     * Shows, for example, INFJ followed by the source label in parentheses. An unrecognised source
     * gives an empty label, so the text ends in "()", and a null type shows the not-entered label.
     */
    fun updateMbtiStatus() = mbtiStatusText.setText(mbtiType?.let { type ->
        val sourceLabel = when (mbtiSource) { "test" -> "테스트 결과"; "direct_input" -> "직접 입력"; else -> "" }
        "$type ($sourceLabel)"
    } ?: "미입력")

    /**
     * Type 4 with wing 5 from a test reads as 4번 w5 followed by the test label. Without a wing,
     * the empty label leaves two spaces between the number and the parenthesis.
     */
    fun updateEnneagramStatus() = enneaStatusText.setText(enneagramType?.let { type ->
        val sourceLabel = when (enneagramSource) { "test" -> "테스트 결과"; "direct_input" -> "직접 입력"; else -> "" }
        val wingLabel = enneagramWing?.let { "w$it" } ?: ""
        "${type}번 ${wingLabel} ($sourceLabel)"
    } ?: "미입력")

    companion object {
        const val ZERO_VALUE = 0
    }
}
