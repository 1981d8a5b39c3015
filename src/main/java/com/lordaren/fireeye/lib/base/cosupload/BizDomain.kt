package com.lordaren.fireeye.lib.base.cosupload

/**
 * Business domain a big file is uploaded under.
 */
class BizDomain(val name: String)
