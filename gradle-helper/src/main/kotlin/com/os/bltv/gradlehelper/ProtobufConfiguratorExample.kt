package com.os.bltv.gradlehelper

import com.google.protobuf.gradle.id
import com.google.protobuf.gradle.proto
import com.google.protobuf.gradle.remove
import org.gradle.api.UnknownDomainObjectException
import org.gradle.api.file.SourceDirectorySet
import org.gradle.api.plugins.ExtensionAware
import org.gradle.api.tasks.SourceSetContainer
import org.gradle.testfixtures.ProjectBuilder
import org.gradle.testfixtures.internal.ProjectBuilderImpl
import java.io.Closeable
import java.io.File
import java.lang.reflect.Proxy
import com.android.build.api.dsl.AndroidSourceSet as DslAndroidSourceSet
import com.android.build.gradle.api.AndroidSourceSet as LegacyAndroidSourceSet

/** An entry of `protobuf { plugins { ... } }`, the container the id and remove extensions work on. */
class ProtocPlugin(val name: String) { var artifact: String? = null }

/** Gradle decorates objects it instantiates as ExtensionAware; this one only lends its extensions. */
abstract class Extensible

/**
 * Calls each extension of ProtobufConfiguratorExts.kt on Gradle objects and prints what it did. The host's part:
 * a project with the java plugin, "proto" source directory sets registered as the protobuf plugin registers them,
 * and two Android source sets that answer only their name and extensions, as the Android plugin is not applied.
 */
fun main() {
  val project = ProjectBuilder.builder().withProjectDir(File("target/example-project").absoluteFile).build()
  fun protoOf(owner: Any, name: String): SourceDirectorySet =
    project.objects.sourceDirectorySet("proto", "$name Proto source").apply {
      srcDir("src/$name/proto")
      (owner as ExtensionAware).extensions.add("proto", this)
    }
  fun <T> androidSourceSet(type: Class<T>, name: String): T {
    val extensions = (project.objects.newInstance(Extensible::class.java) as ExtensionAware).extensions
    return type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type, ExtensionAware::class.java)) { _, method, _ ->
      when (method.name) {
        "getName" -> name
        "getExtensions" -> extensions
        else -> throw UnsupportedOperationException(method.name)
      }
    })
  }
  fun show(set: SourceDirectorySet) =
    "srcDirs=${set.srcDirs.map { it.relativeTo(project.projectDir).path }} includes=${set.includes}"

  project.plugins.apply("java")
  val main = project.extensions.getByType(SourceSetContainer::class.java).getByName("main")
  val mainProto = protoOf(main, "main")
  main.proto { srcDir("src/main/protobuf") }
  println("SourceSet.proto on main: ${show(mainProto)}")

  val debug = androidSourceSet(LegacyAndroidSourceSet::class.java, "debug")
  val debugProto = protoOf(debug, "debug")
  debug.proto { include("**/*.proto") }
  println("AndroidSourceSet.proto (com.android.build.gradle.api) on debug: ${show(debugProto)}")

  val release = androidSourceSet(DslAndroidSourceSet::class.java, "release")
  val releaseProto = protoOf(release, "release")
  release.proto { srcDir("../shared/proto") }
  println("AndroidSourceSet.proto (com.android.build.api.dsl) on release: ${show(releaseProto)}")

  val plugins = project.objects.domainObjectContainer(ProtocPlugin::class.java) { ProtocPlugin(it) }
  fun listed() = plugins.joinToString { "${it.name}(artifact=${it.artifact})" }
  plugins.id("grpc") { artifact = "io.grpc:protoc-gen-grpc-java:1.64.0" }
  plugins.id("javalite")
  println("NamedDomainObjectContainer.id grpc with an action, javalite without: [${listed()}]")
  plugins.remove("javalite")
  println("NamedDomainObjectContainer.remove javalite: [${listed()}]")
  try {
    plugins.remove("kotlin")
  } catch (e: UnknownDomainObjectException) {
    println("NamedDomainObjectContainer.remove kotlin (unknown) fails at lookup: ${e.message}")
  }
  // Gradle ends its services when a build ends; left running, their threads keep this JVM alive.
  ProjectBuilderImpl.stop(project)
  (ProjectBuilderImpl.getGlobalServices() as Closeable).close()
}
