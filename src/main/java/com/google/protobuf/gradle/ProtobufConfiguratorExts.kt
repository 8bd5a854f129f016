/*
 * Kotlin DSL helpers for build scripts. Each proto function looks up the "proto" extension on a
 * Gradle, legacy Android or new Android source set and runs the block on it only when it is a
 * SourceDirectorySet; otherwise it does nothing. id and remove create or drop container elements
 * by name.
 */
package com.google.protobuf.gradle

import com.android.build.gradle.api.AndroidSourceSet
import org.gradle.api.Action
import org.gradle.api.NamedDomainObjectContainer
import org.gradle.api.file.SourceDirectorySet
import org.gradle.api.plugins.ExtensionAware
import org.gradle.api.tasks.SourceSet
import org.gradle.kotlin.dsl.get

fun SourceSet.proto(action: SourceDirectorySet.() -> Unit) {
  (extensions.getByName("proto") as? SourceDirectorySet)?.action()
}

fun AndroidSourceSet.proto(action: SourceDirectorySet.() -> Unit) {
  ((this as? ExtensionAware)?.extensions?.getByName("proto") as? SourceDirectorySet)?.action()
}

fun com.android.build.api.dsl.AndroidSourceSet.proto(action: SourceDirectorySet.() -> Unit) {
  ((this as? ExtensionAware)?.extensions?.getByName("proto") as? SourceDirectorySet)?.action()
}

@Suppress("UNUSED")
fun <T> NamedDomainObjectContainer<T>.id(id: String, action: (T.() -> Unit)? = null) {
  // Without a block the element is created with defaults; create throws if the name already
  // exists.
  if (action == null) {
    create(id)
  } else {
    create(id, action)
  }
}

@Suppress("UNUSED")
fun <T> NamedDomainObjectContainer<T>.remove(id: String) {
  remove(get(id))
}
