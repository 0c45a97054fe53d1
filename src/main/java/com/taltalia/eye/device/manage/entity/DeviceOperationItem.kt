package com.taltalia.eye.device.manage.entity

/** A row of a device's operation menu: what it does, the channel or attachment it is for (-1: the device), and its state. */
class DeviceOperationItem(val operation: Int, val position: Int, var state: Int = 0)
