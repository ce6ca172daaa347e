/*
 * Serves proxy URLs from a lazily built HttpProxyCacheServer on the application context, and stops
 * that server on shutdown.
 */
package com.galvivia.video_cache

import com.danikula.videocache.HttpProxyCacheServer

import io.flutter.embedding.engine.plugins.FlutterPlugin

import unnamed.LXFVideoCacheHostApi

class LXFVideoCacheHostApiImplementation(private val pluginBinding: FlutterPlugin.FlutterPluginBinding) : LXFVideoCacheHostApi {

    /**
     * Calling shutdown before any getProxyUrl still builds the server, then stops it.
     */
    private val cacheServer: HttpProxyCacheServer by lazy {
        HttpProxyCacheServer.Builder(pluginBinding.applicationContext).build()
    }

    override fun getProxyUrl(url: String): String {
        return cacheServer.getProxyUrl(url)
    }


    fun shutdown() {
        cacheServer.shutdown()
    }
}
