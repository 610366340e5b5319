/*
 * Class built from a TracerCrashReportLite; the argument is not kept as a property.
 */
package ru.rustore.sdk.gamecenter.internal.logging

import ru.ok.tracer.lite.crash.report.TracerCrashReportLite

internal class CrashReportLogger(crashReportLite: TracerCrashReportLite)
