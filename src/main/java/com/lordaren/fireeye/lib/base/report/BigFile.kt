package com.lordaren.fireeye.lib.base.report

import com.lordaren.fireeye.lib.base.cosupload.BizDomain

/**
 * A file too big for the report itself; it is uploaded on its own under its business domain.
 */
class BigFile(val path: String, val bizDomain: BizDomain)
