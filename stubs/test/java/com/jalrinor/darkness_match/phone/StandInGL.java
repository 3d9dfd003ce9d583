/*
 * Builds a GL proxy that draws nothing; glDelete calls do nothing here, so ids only ever grow.
 */
package com.jalrinor.darkness_match.phone;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU: a GL20/GL10 renderer that draws nothing. It hands out new object ids,
 * reports shaders compiled and linked and framebuffers complete, and answers every other query
 * with a default value.
 */
public class StandInGL
{
	public static Object Create()
	{
		AtomicInteger ids = new AtomicInteger(1);
		return Proxy.newProxyInstance(StandInGL.class.getClassLoader(), new Class<?>[]{ GL20.class, GL10.class }, (proxy, method, args) -> {
			String name = method.getName();
			Class<?> type = method.getReturnType();
			if(name.startsWith("glGen") || name.startsWith("glCreate"))
			{
				if(args != null && args.length > 0 && args[args.length - 1] instanceof IntBuffer)
				{
					IntBuffer buffer = (IntBuffer)args[args.length - 1];
					while(buffer.hasRemaining()){ buffer.put(ids.getAndIncrement()); }
					buffer.flip();
					return null;
				}
				return type == int.class ? ids.getAndIncrement() : null;
			}
			if(name.equals("glGetShaderiv") || name.equals("glGetProgramiv") || name.equals("glGetIntegerv"))
			{
				IntBuffer buffer = (IntBuffer)args[args.length - 1];
				int parameter = (Integer)args[args.length - 2];
				// Other integer queries read 0 here, while real GL reports limits such as
				// GL_MAX_TEXTURE_SIZE.
				buffer.put(buffer.position(), parameter == GL20.GL_COMPILE_STATUS || parameter == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			if(name.equals("glCheckFramebufferStatus")){ return GL20.GL_FRAMEBUFFER_COMPLETE; }
			if(name.endsWith("InfoLog")){ return ""; }
			if(name.equals("glGetString")){ return "OpenGL ES 2.0 stand-in"; }
			if(name.equals("equals")){ return proxy == args[0]; }
			if(name.equals("hashCode")){ return System.identityHashCode(proxy); }
			if(name.equals("toString")){ return "StandInGL"; }
			if(type == boolean.class){ return false; }
			if(type == int.class){ return 0; }
			if(type == float.class){ return 0f; }
			if(type == long.class){ return 0L; }
			return null;
		});
	}
}
