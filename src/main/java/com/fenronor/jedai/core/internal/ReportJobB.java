package com.fenronor.jedai.core.internal;

public final class ReportJobB extends BaseComponent {
}
