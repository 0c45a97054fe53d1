package com.taltalia.eye.device.manage.init

import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin definitions of the device manage module; it has none of its own yet. */
fun getManageModule(): Module = module { }
