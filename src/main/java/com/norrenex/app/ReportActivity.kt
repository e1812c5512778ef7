/*
 * Screen for reporting another user. It reads the reported user id and optional context from the
 * launching intent and closes with an error toast when the id is missing. Otherwise it sets up the
 * API client, makes the toolbar close the screen, and passes submission to
 * ReportSubmitClickListener with this activity.
 */
package com.norrenex.app

import android.os.Bundle
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ui.ApiClientFactory
import app.ui.ReportSubmitClickListener
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

class ReportActivity : AppCompatActivity() {

    companion object {
        const val defaultId = 0
    }

    var reportedUserId: Int = 0
    var contextType: String? = null
    var contextId: String? = null

    /**
     * These are public and lateinit, so they are only set once onCreate gets past the id check.
     */
    lateinit var reasonGroup: RadioGroup
    lateinit var detailInput: EditText
    lateinit var submitButton: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)

        reportedUserId = intent.getIntExtra("reported_user_id", 0)
        contextType = intent.getStringExtra("context_type")
        contextId = intent.getStringExtra("context_id")

        // A missing extra falls back to 0, and 0 is rejected, so the activity ends before any view
        // lookup, and the return stops the rest from running after finish().
        if (reportedUserId == 0) {
            Toast.makeText(this, getString(R.string.common_error), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        ApiClientFactory.initRetrofit(this)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        reasonGroup = findViewById(R.id.rgReason)
        detailInput = findViewById(R.id.etDetail)
        submitButton = findViewById(R.id.btnSubmit)

        submitButton.setOnClickListener(ReportSubmitClickListener(this, 1))
    }

}
