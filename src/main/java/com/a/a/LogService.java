package com.a.a;

/**
 * The logging service that LogManager delegates to; DefaultLogger is the one in use.
 */
interface LogService {
}
