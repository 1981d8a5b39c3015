package com.lordaren.fireeye.lib.base.report

/**
 * Holds a name to attach under and a path to read from.
 */
class FileAttachment(val fileName: String, val filePath: String)
