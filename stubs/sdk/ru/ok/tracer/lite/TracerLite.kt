// Stand-in for the crash-report SDK (no registry serves it): constructor only.
package ru.ok.tracer.lite

import android.content.Context

class TracerLite(context: Context, packageName: String)
