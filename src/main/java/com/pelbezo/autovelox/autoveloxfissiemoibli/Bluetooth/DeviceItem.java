/*
 * Holds one Bluetooth device's name, address and a mutable selected flag; Gson reads and writes
 * all three fields when the list is saved to preferences.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Bluetooth;

class DeviceItem {
    private final String name;
    private boolean selected;
    private final String address;

    public DeviceItem(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAddress() {
        return address;
    }

    public boolean isSelected() {
        return selected;
    }
}
