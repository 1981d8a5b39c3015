package com.lordaren.ktv.reporter

/**
 * Marker interface with no members; it declares nothing for implementers to provide.
 */
interface ReporterTag
