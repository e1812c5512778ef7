package com.norrenex.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ApiClientFactory
import app.ui.MissionItem
import app.ui.MissionItemCallback
import app.ui.MissionListAdapter
import app.ui.MissionListClickListener
import app.ui.PrefsManager
import app.ui.missionList
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch

/**
 * The user's missions from missions/list; a row opens its chat, and the analyze button shows once
 * every mission is complete.
 */
class MissionListActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    @JvmField
    var userId: Int = 0

    val missions = ArrayList<MissionItem>()
    lateinit var adapter: MissionListAdapter
    lateinit var btnAnalyze: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mission_list)
        ApiClientFactory.initRetrofit(this)

        // Registration opens the list without a real id, so the stored user id stands in.
        userId = intent.getIntExtra("user_id", 0)
        if (userId <= 0) {
            userId = PrefsManager.getAppPrefs(this).getInt("current_user_id", 0)
        }

        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener(MissionListClickListener(this, 0))
        btnAnalyze = findViewById(R.id.btnAnalyze)
        btnAnalyze.setOnClickListener(MissionListClickListener(this, 1))

        adapter = MissionListAdapter(this, missions, MissionItemCallback { mission -> openMission(mission) })
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewMissions)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every return, so a mission completed in its chat shows as completed.
        lifecycleScope.launch { missionList(this@MissionListActivity) }
    }

    private fun openMission(mission: MissionItem) {
        val intent = Intent(this, MissionChatActivity::class.java)
        intent.putExtra(MissionChatActivity.EXTRA_USER_ID, userId)
        intent.putExtra(MissionChatActivity.EXTRA_MISSION_ID, mission.id)
        intent.putExtra(MissionChatActivity.EXTRA_TITLE, mission.title)
        startActivity(intent)
    }
}
