// Stand-in for DoJa's MediaPresenter, the type that media events name as their source.
package com.nttdocomo.ui;

public interface MediaPresenter {
}
