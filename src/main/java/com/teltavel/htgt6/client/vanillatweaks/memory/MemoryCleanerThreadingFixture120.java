/*
 * Checks MemoryCleaner's threading contract in two stages. First it drives the static cleanup
 * request queue and checks what takeCleanupRequestForTick returns. Then it reads MemoryCleaner's
 * compiled class with ASM and counts method-call instructions by name. Any broken expectation
 * throws IllegalStateException with its message, and success prints one line. The first check
 * needs an empty queue, so nothing may request cleanup before main runs.
 */
package com.teltavel.htgt6.client.vanillatweaks.memory;

import java.io.InputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class MemoryCleanerThreadingFixture120 {
	public static void main(String[] ignored) throws Exception {
		require(MemoryCleaner.takeCleanupRequestForTick() == 0, "initial queue state");
		MemoryCleaner.requestAggressiveCleanup(false);
		require(MemoryCleaner.takeCleanupRequestForTick() == 1, "manual/world cleanup queue");
		MemoryCleaner.requestAggressiveCleanup(false);
		// These three requests collapse into one take that returns 2, even though a false request
		// came last, so the stronger request wins over the latest one.
		MemoryCleaner.requestAggressiveCleanup(true);
		MemoryCleaner.requestAggressiveCleanup(false);
		require(MemoryCleaner.takeCleanupRequestForTick() == 2, "disconnect request must dominate coalesced partial requests");
		require(MemoryCleaner.takeCleanupRequestForTick() == 0, "queue drain");

		ClassNode node = bytecode();
		require(calls(node, "onDisconnect", "requestAggressiveCleanup") == 1, "Netty disconnect callback only queues cleanup");
		require(calls(node, "onDisconnect", "executeAggressiveCleanup") == 0, "Netty disconnect callback must not execute GL cleanup");
		require(calls(node, "onWorldUnload", "requestAggressiveCleanup") == 1, "world unload queues cleanup");
		require(calls(node, "onClientTick", "takeCleanupRequestForTick") == 1 && calls(node, "onClientTick", "executeAggressiveCleanup") == 1, "client END tick drains and executes cleanup");
		require(calls(node, "executeAggressiveCleanup", "func_152345_ab") == 1, "defensive Minecraft-main-thread guard");

		// Scans every method and matches call names regardless of owner, so a same-named call on
		// any class also fails.
		for (MethodNode method : node.methods)
			for (AbstractInsnNode instruction : method.instructions.toArray())
				if (instruction instanceof MethodInsnNode) {
					MethodInsnNode call = (MethodInsnNode) instruction;
					require(!call.name.equals("gc") && !call.name.equals("runFinalization") && !call.name.equals("sleep") && !call.name.equals("loadRenderers") && !call.name.equals("deleteAllDisplayLists") && !call.name.equals("deleteTexture") && !call.name.equals("getDeclaredFields"),
							"Blocking or foreign-resource cleanup: " + call.owner + "." + call.name);
				}
		require(calls(node, "onClientTick", "tickClientCaches") == 1, "owned caches must drain even while chat is closed");
		System.out.println("MemoryCleaner threading contract OK: Netty queues, client tick owns GL cleanup");
	}

	private static ClassNode bytecode() throws Exception {
		InputStream input = MemoryCleaner.class.getResourceAsStream("MemoryCleaner.class");
		require(input != null, "MemoryCleaner bytecode");
		try {
			ClassNode node = new ClassNode();
			// Flag 0 parses the full method code that the instruction scans need.
			new ClassReader(input).accept(node, 0);
			return node;
		} finally {
			input.close();
		}
	}

	/**
	 * Matches by name only, ignoring owner and descriptor, so calls in all overloads of methodName
	 * are summed; an absent method gives 0.
	 */
	private static int calls(ClassNode node, String methodName, String calledName) {
		int count = 0;
		for (MethodNode method : node.methods)
			if (methodName.equals(method.name))
				for (AbstractInsnNode instruction : method.instructions.toArray())
					if (instruction instanceof MethodInsnNode && calledName.equals(((MethodInsnNode) instruction).name))
						count++;
		return count;
	}

	private static void require(boolean value, String message) {
		if (!value) throw new IllegalStateException(message);
	}

	private MemoryCleanerThreadingFixture120() {
	}
}
