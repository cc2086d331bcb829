package com.ixvovia.beyonddimensions.client.ui.kit

import com.ixvovia.beyonddimensions.util.StringFormat

/** A readout of a count: short form with SI units, e.g. 1.2K (see [StringFormat.formatCompact]). */
fun formatReadout(value: Long): String =
    if (value < 0) "-" + StringFormat.formatCompact(-value) else StringFormat.formatCompact(value)

/** An exact count with thousands separators, e.g. 1,234,567. */
fun formatExact(value: Long): String = "%,d".format(java.util.Locale.ROOT, value)
