package com.obtavan.urmanager

import android.widget.LinearLayout
import android.widget.TextView

fun MainActivity.fillModuleList(modulesWithNames: List<Pair<String, String>>, moduleListLayout: LinearLayout, texts: Map<String, String>) {
                // On empty input only a placeholder line is added and no module id is stored.
                if (modulesWithNames.isEmpty()) {
                    allmagiskModules.clear()
                    moduleListLayout.addView(TextView(this).apply {
                        text = texts["nomodulefound"] ?: "No Modules Found"
                        setPadding(16, 16, 16, 16)
                        textSize = 16f
                    })
                } else {
    // Replace the stored module ids with the freshly loaded ones
    allmagiskModules.clear()
    // Only the ids, the first of each pair, are stored.
    allmagiskModules.addAll(modulesWithNames.map { it.first })
}
}
