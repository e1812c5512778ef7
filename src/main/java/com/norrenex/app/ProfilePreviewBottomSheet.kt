/*
 * Shows a bottom sheet that previews one destined-match partner and lets the user pass or accept.
 * newInstance copies a DestinedPair into the fragment's argument Bundle under private keys.
 * onViewCreated reads the same keys back to fill the avatar initial, nickname, subtitle,
 * compatibility percentage and up to three trait rows, and only then wires the buttons. Accept
 * hands the pair id to the hosting DestinedMatchActivity before the sheet dismisses.
 */
package com.norrenex.app

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.ProfilePreviewShowListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import app.ui.DestinedPair
import app.ui.ProfilePreviewDismissListener
import com.google.android.material.bottomsheet.BottomSheetDialog

class ProfilePreviewBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast assumes the base dialog is a BottomSheetDialog and throws ClassCastException otherwise; the
        // show listener receives this fragment.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(ProfilePreviewShowListener(this))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_profile_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments the method returns before any view is filled or any button gets a
        // listener, so the sheet shows the layout as inflated and its buttons do nothing.
        val args = arguments ?: return

        // getString with a default returns "" both when the key is missing and when a null
        // nickname was stored, so a pair with no nickname ends up with the "?" initial below.
        val nickname = args.getString(ARG_NICKNAME, "")
        val mbti = args.getString(ARG_MBTI)
        val enneagram = args.getString(ARG_ENNEAGRAM)
        // A missing score falls back to DEFAULT_INDEX, which is 0, and shows as "0%".
        val compatibility = args.getInt(ARG_COMPATIBILITY, DEFAULT_INDEX)
        val traitNames = args.getStringArray(ARG_TRAIT_NAMES) ?: emptyArray()
        val traitScores = args.getIntArray(ARG_TRAIT_SCORES) ?: intArrayOf()

        // 아바타 이니셜
        val tvAvatarInitial = view.findViewById<TextView>(R.id.tvAvatarInitial)
        // Only the first character is used, uppercased: "abc" gives "A", and an empty nickname
        // gives "?".
        val initial = if (nickname.isEmpty()) "?" else nickname[DEFAULT_INDEX].toString().uppercase()
        tvAvatarInitial.text = initial

        // 닉네임
        view.findViewById<TextView>(R.id.tvNickname).text = nickname

        // 서브타이틀 (MBTI • 에니어그램)
        val subtitleParts = listOfNotNull(
            mbti?.takeIf { it.isNotBlank() },
            enneagram?.takeIf { it.isNotBlank() }
        )
        val tvSubtitle = view.findViewById<TextView>(R.id.tvSubtitle)
        // Blank values are dropped like nulls. MBTI "INFP" with a blank enneagram shows just
        // "INFP", two set values are joined by a bullet, and with neither set the line is GONE so
        // it takes no space.
        if (subtitleParts.isNotEmpty()) {
            tvSubtitle.text = subtitleParts.joinToString(" • ")
            tvSubtitle.visibility = View.VISIBLE
        } else {
            tvSubtitle.visibility = View.GONE
        }

        // 궁합 점수
        view.findViewById<TextView>(R.id.tvCompatibilityScore).text = "$compatibility%"

        // 성향 행
        val traitRows = intArrayOf(R.id.traitRow1, R.id.traitRow2, R.id.traitRow3)
        val traitNameViews = intArrayOf(R.id.tvTraitName1, R.id.tvTraitName2, R.id.tvTraitName3)
        val traitProgressBars = intArrayOf(R.id.progressTrait1, R.id.progressTrait2, R.id.progressTrait3)
        val traitScoreViews = intArrayOf(R.id.tvTraitScore1, R.id.tvTraitScore2, R.id.tvTraitScore3)

        // The layout has exactly three trait rows, and a row is shown only if both arrays reach
        // its index: 2 names with 3 scores shows rows 1 and 2 and hides row 3.
        for (i in DEFAULT_INDEX until 3) {
            val row = view.findViewById<View>(traitRows[i])
            if (i < traitNames.size && i < traitScores.size) {
                row.visibility = View.VISIBLE
                view.findViewById<TextView>(traitNameViews[i]).text = traitNames[i]
                // The bar is capped at PERCENTAGE_MAX while the label keeps the raw value, so a
                // score of 130 fills the bar to 100 but reads "130".
                view.findViewById<ProgressBar>(traitProgressBars[i]).progress = traitScores[i].coerceAtMost(PERCENTAGE_MAX)
                view.findViewById<TextView>(traitScoreViews[i]).text = traitScores[i].toString()
            } else {
                row.visibility = View.GONE
            }
        }

        // 버튼 핸들러
        view.findViewById<MaterialButton>(R.id.btnPass).setOnClickListener(ProfilePreviewDismissListener(this, 0))
        // Accept sends `reunion/accept` for this pair through the destined-match screen, then dismisses.
        view.findViewById<MaterialButton>(R.id.btnAccept).setOnClickListener {
            (activity as? DestinedMatchActivity)?.acceptPair(args.getInt(ARG_PAIR_ID))
            // dismiss runs even when the host is not a DestinedMatchActivity; the as? cast then
            // yields null and no accept call is made. A missing pair id is read as getInt's
            // default of 0.
            dismiss()
        }
    }

    companion object {
        /**
         * Public, and used both as the first array index and as the fallback compatibility score.
         */
        const val DEFAULT_INDEX = 0
        private const val PERCENTAGE_MAX = 100
        private const val ARG_NICKNAME = "arg_nickname"
        private const val ARG_MBTI = "arg_mbti"
        private const val ARG_ENNEAGRAM = "arg_enneagram"
        private const val ARG_COMPATIBILITY = "arg_compatibility"
        private const val ARG_TRAIT_NAMES = "arg_trait_names"
        private const val ARG_TRAIT_SCORES = "arg_trait_scores"
        private const val ARG_PAIR_ID = "arg_pair_id"

        /** The sheet for one destined pair, with the arguments onViewCreated reads. */
        fun newInstance(pair: DestinedPair): ProfilePreviewBottomSheet = ProfilePreviewBottomSheet().apply {
            arguments = Bundle().apply {
                putInt(ARG_PAIR_ID, pair.pairId)
                putString(ARG_NICKNAME, pair.partnerNickname)
                putString(ARG_MBTI, pair.mbti)
                putString(ARG_ENNEAGRAM, pair.enneagram)
                putInt(ARG_COMPATIBILITY, pair.score)
                putStringArray(ARG_TRAIT_NAMES, pair.traitNames.toTypedArray())
                putIntArray(ARG_TRAIT_SCORES, pair.traitScores.toIntArray())
            }
        }
    }
}
