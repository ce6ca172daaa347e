/*
 * Registers one LXFVideoCacheHostApiImplementation as the LXFVideoCacheHostApi handler on the
 * engine's messenger when attached, then clears that handler and shuts the cache server down on
 * detach; onMethodCall does nothing.
 */
package com.galvivia.video_cache

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import unnamed.LXFVideoCacheHostApi

class VideoCachePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

  /**
   * Set only in onAttachedToEngine, so a detach without a prior attach throws
   * UninitializedPropertyAccessException.
   */
  lateinit var videoCacheHostApiImplementation: LXFVideoCacheHostApiImplementation

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    videoCacheHostApiImplementation = LXFVideoCacheHostApiImplementation(flutterPluginBinding)
    LXFVideoCacheHostApi.setUp(flutterPluginBinding.binaryMessenger, videoCacheHostApiImplementation)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Passing null removes the handler before the server is stopped.
    LXFVideoCacheHostApi.setUp(binding.binaryMessenger, null)
    videoCacheHostApiImplementation.shutdown()
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {}
}
