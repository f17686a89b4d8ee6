/*
 * Supplies the fixed choice lists for each alarm setting and turns stored integer values back into
 * display titles. A MenuEnum picks the setting: getMenuItems returns its choices, getMenuValue
 * reads the matching Alarm field, and getMenuValueToTitle maps that number to its text. Repeat
 * days are a bit mask, so their title joins every matching day.
 */
package com.jalnozo.app.alarm.data.model

object MenuModel {


    /**
     * Lookups match on each value, which is the number stored in Alarm.sound, not on array
     * position.
     */
    private val SOUND_ITEMS = arrayOf(
        Sound("해커스톡 CM송", 0),
        Sound("점수잡는 해커스(2초)", 1),
        Sound("점수잡는 해커스(Original)", 2),
        Sound("공무원 CM송", 3),
        Sound("해커스토익쏭", 4),
        Sound("1위", 5),
        Sound("해커스취업쏭", 6),
        Sound("해커스중국어쏭", 7),
        Sound("해커스토익쏭(remix)", 8),
    )

    // Day-of-week bit flags, combined into Alarm.repeatDay
    private val WEEK_ITEMS = arrayOf(
        MenuItem("일",64),
        MenuItem("월",32),
        MenuItem("화",16),
        MenuItem("수",8),
        MenuItem("목",4),
        MenuItem("금",2),
        MenuItem("토",1)
    )

    private val REPEAT_TIME_ITEMS = arrayOf(
        MenuItem("사용안함",0),
        MenuItem("1분",1),
        MenuItem("3분",3),
        MenuItem("5분",5),
        MenuItem("10분",10),
        MenuItem("20분",20),
        MenuItem("30분",30),
        MenuItem("60분",60)
    )

    private val REPEAT_COUNT_ITEMS = arrayOf(
        MenuItem("1회",1),
        MenuItem("2회",2),
        MenuItem("3회",3),
    )

    val STUDY_ITEMS = arrayOf(
        MenuItem("인강",0),
        MenuItem("MP3",1),
        MenuItem("단어장",2),
        MenuItem("예습",3),
        MenuItem("복습",4),
    )

    /**
     * The prefix is added only when isAmPm is true, and the hour is printed modulo 12; for
     * example, hour 13 and minute 5 give the afternoon prefix followed by 1:05.
     */
    fun getTimeTitle(hour: Int, minute: Int, isAmPm: Boolean): String {
        val htitle = if(isAmPm) {
            if(hour<12) "오전 " else "오후 "
        } else ""

        return String.format("$htitle %d:%02d",hour%12, minute)
    }


    fun getMenuTitle(me : MenuEnum) : String{
        return when(me){
            MenuEnum.TIME-> "시간"
            MenuEnum.SOUND-> "사운드"
            MenuEnum.REPEAT_DAY-> "반복"
            MenuEnum.REPEAT_TIME -> "다시알림"
            MenuEnum.REPEAT_COUNT -> "다시알림 반복횟수"
            MenuEnum.STUDY -> "학습"
            else -> ""
        }
    }

    fun getMenuValueToTitle(me : MenuEnum, value : Int) : String{

        return when(me){
            MenuEnum.TIME -> ""
            MenuEnum.SOUND-> SOUND_ITEMS.find{it.value == value }?.title ?: ""
            MenuEnum.REPEAT_DAY-> {
                // Zero has no day bits set, so it gets its own title instead of an empty join.
                if(value == 0) return "반복없음"
                var temp = ""
                for(item in WEEK_ITEMS){
                    // The infix `and` binds tighter than `!=`, so this tests the day's bit; for
                    // example, 65 matches the 64 and 1 entries.
                    if(item.value and value != 0){
                        temp += item.title + ","
                    }
                }
                // This drops the trailing comma. A nonzero value with no known bit, such as 128,
                // yields an empty string.
                temp.dropLast(1)
            }
            // An unknown value falls back to the same title as the 0 entry.
            MenuEnum.REPEAT_TIME -> REPEAT_TIME_ITEMS.find{ it.value == value }?.title ?: "사용안함"
            MenuEnum.REPEAT_COUNT -> REPEAT_COUNT_ITEMS.find { it.value == value }?.title ?: ""
            MenuEnum.STUDY -> STUDY_ITEMS.find { it.value == value }?.title ?: ""
            else -> ""
        }
    }

    fun getMenuItems(me : MenuEnum) : List<Menu>{
       return when(me){
            MenuEnum.TIME -> emptyList()
            // toList makes a new list but keeps the same item objects, so setting isSelected on a
            // returned Sound affects later calls.
            MenuEnum.SOUND-> SOUND_ITEMS.toList()
            MenuEnum.REPEAT_DAY-> WEEK_ITEMS.toList()
            MenuEnum.REPEAT_TIME -> REPEAT_TIME_ITEMS.toList()
            MenuEnum.REPEAT_COUNT -> REPEAT_COUNT_ITEMS.toList()
            MenuEnum.STUDY -> STUDY_ITEMS.toList()
            else -> emptyList()
        }
    }

    fun getMenuValue(me : MenuEnum, item : Alarm) : Int{
        return when(me){
            // TIME has no single stored value here, which matches its empty title and empty choice
            // list.
            MenuEnum.TIME -> 0
            MenuEnum.SOUND-> item.sound
            MenuEnum.REPEAT_DAY-> item.repeatDay
            MenuEnum.REPEAT_TIME -> item.repeatTime
            MenuEnum.REPEAT_COUNT -> item.repeatCount
            MenuEnum.STUDY -> item.studyType
            else -> 0
        }
    }
}
