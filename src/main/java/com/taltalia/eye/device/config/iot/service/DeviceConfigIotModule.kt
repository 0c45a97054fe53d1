package com.taltalia.eye.device.config.iot.service

import org.koin.dsl.module

/** Koin definitions of the IoT device settings module. */
val deviceConfigIotModule = module { }
