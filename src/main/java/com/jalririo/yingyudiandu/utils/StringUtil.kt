package com.jalririo.yingyudiandu.utils

/** The text without any whitespace or line breaks: "a b\n" gives "ab". */
fun filterWhitespaceAndLineBreaks(s: String): String = s.replace(Regex("\\s+"), "")
