/*
 * Styles the profile preview bottom sheet when its dialog is shown. The sheet opens fully expanded
 * and skips the collapsed state. It gets a background with rounded top corners, square bottom
 * corners and a dark surface tint. The listener finds the sheet view inside the shown dialog.
 */
package app.ui

import android.content.DialogInterface
import android.view.View
import com.norrenex.app.ProfilePreviewBottomSheet
import com.norrenex.app.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

internal class ProfilePreviewShowListener(
    private val sheet: ProfilePreviewBottomSheet
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        // Assumes the listener is attached to a BottomSheetDialog; any other dialog type makes
        // this cast throw.
        val dialog = di as BottomSheetDialog
        val bottomSheet = dialog
            .findViewById<View>(com.norrenex.app.R.id.design_bottom_sheet)

        // If no sheet view is found, the default expansion and background are left in place.
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed set, a downward drag hides the sheet rather than stopping at the
            // peek height.
            behavior.skipCollapsed = true

            // The top corner radius comes from the radius_xl dimension.
            val radius = sheet.resources.getDimension(R.dimen.radius_xl)
            val shapeAppearance = ShapeAppearanceModel.Builder()
                .setTopLeftCornerSize(radius)
                .setTopRightCornerSize(radius)
                .setBottomLeftCornerSize(0f)
                .setBottomRightCornerSize(0f)
                .build()

            val background = MaterialShapeDrawable(shapeAppearance)
            background.setTint(
                sheet.resources.getColor(R.color.bg_surface_dark, sheet.requireContext().theme)
            )
            // Replaces the sheet's existing background rather than adding to it.
            bottomSheet.background = background
        }
    }
}
