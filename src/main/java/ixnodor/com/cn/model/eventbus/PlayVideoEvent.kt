/*
 * Wraps one LessonDetail as an event asking for its video to play.
 */
package ixnodor.com.cn.model.eventbus

import ixnodor.com.cn.model.LessonDetail

data class PlayVideoEvent(var lesson: LessonDetail)
