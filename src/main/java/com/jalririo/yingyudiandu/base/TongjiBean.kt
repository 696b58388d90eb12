package com.jalririo.yingyudiandu.base

/**
 * One click-statistics record (page, button, content id, content name) with the time of the click
 * in epoch seconds. JsonFileUtils buffers these in a JSON file.
 */
class TongjiBean(
    val page: String,
    val button: String,
    val content_id: String,
    val content_name: String,
    val time: Long
) {
    companion object {
        fun getInstance(page: String, button: String, content_id: String, content_name: String): TongjiBean =
            TongjiBean(page, button, content_id, content_name, System.currentTimeMillis() / 1000)
    }
}
