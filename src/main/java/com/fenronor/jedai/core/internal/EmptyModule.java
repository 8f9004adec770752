package com.fenronor.jedai.core.internal;

public final class EmptyModule extends BaseComponent {
}
