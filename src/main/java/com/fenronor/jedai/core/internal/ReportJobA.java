package com.fenronor.jedai.core.internal;

public final class ReportJobA extends BaseComponent {
}
