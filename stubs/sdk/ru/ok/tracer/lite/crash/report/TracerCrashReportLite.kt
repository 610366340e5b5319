// Stand-in for the crash-report SDK (no registry serves it): constructor only.
package ru.ok.tracer.lite.crash.report

import ru.ok.tracer.lite.TracerLite

class TracerCrashReportLite(tracer: TracerLite)
