/*
 * Uploads positions, and optionally texture coordinates and normals, into separate GL array
 * buffers with the GL_STATIC_DRAW hint, and draws them as triangles through a shader's a_Vertex,
 * a_TexCoord and a_Normal attributes. The create overloads chain so positions upload first: the
 * three-array form calls the two-array form, which calls the positions-only form. draw checks each
 * attribute location before use, drops texture coordinates or normals whose location is out of
 * range, then disables what it enabled.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexDataBuffer {
	public float[] verticesArray;
	public float[] uvsArrays;
	public float[] normalsArray;
	private FloatBuffer vertices = null;
	private FloatBuffer texCoord = null;
	private FloatBuffer normals = null;
	private int[] bufferUV;
	private int[] bufferNormal;
	private int[] bufferVertex;
	/**
	 * Float count of the position array; draw uses length / 3 vertices, so 12 floats give 4
	 * vertices.
	 */
	private int length;

	private final int mBytesPerFloat = 4;

	VertexDataBuffer(float[] vertices) {
		create(vertices);
	}

	VertexDataBuffer(float[] vertices, float[] uvs) {
		create(vertices, uvs);
	}

	VertexDataBuffer(float[] vertices, float[] uvs, float[] normals) {
		create(vertices, uvs, normals);
	}

	void create(float[] vertices, float[] uvs, float[] normals) {
		this.normalsArray = normals;
		create(vertices, uvs);
		// put leaves the position at the end, so it is reset to 0 for glBufferData to read from
		// the first float; the byte size is the float count times 4.
		this.normals = ByteBuffer.allocateDirect(normals.length * mBytesPerFloat).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		((Buffer) this.normals.put(normals)).position(0);
		bufferNormal = new int[1];
		bufferNormal[0] = Gdx.gl.glGenBuffer();
		Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferNormal[0]);
		Gdx.gl.glBufferData(GL20.GL_ARRAY_BUFFER, normals.length * mBytesPerFloat, this.normals, GL20.GL_STATIC_DRAW);

	}

	void create(float[] vertices) {
		this.verticesArray = vertices;
		this.length = vertices.length;
		this.vertices = ByteBuffer.allocateDirect(vertices.length * mBytesPerFloat).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		((Buffer) this.vertices.put(vertices)).position(0);
		bufferVertex = new int[1];
		bufferVertex[0] = Gdx.gl.glGenBuffer();
		Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferVertex[0]);
		Gdx.gl.glBufferData(GL20.GL_ARRAY_BUFFER, length * mBytesPerFloat, this.vertices, GL20.GL_STATIC_DRAW);
	}

	void create(float[] vertices, float[] uvs) {
		create(vertices);
		this.uvsArrays = uvs;
		this.texCoord = ByteBuffer.allocateDirect(uvs.length * mBytesPerFloat).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		((Buffer) this.texCoord.put(uvs)).position(0);
		bufferUV = new int[1];
		bufferUV[0] = Gdx.gl.glGenBuffer();
		Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferUV[0]);
		Gdx.gl.glBufferData(GL20.GL_ARRAY_BUFFER, uvsArrays.length * mBytesPerFloat, this.texCoord,
				GL20.GL_STATIC_DRAW);
	}

	/**
	 * Frees the GL buffers, so the buffer must not be drawn afterwards.
	 */
	void delete() {
		// Every constructor reaches create(vertices), so bufferVertex is set; normals and uvs are
		// deleted only when their create step ran.
		Gdx.gl.glDeleteBuffer(bufferVertex[0]);
		if (bufferNormal != null) {
			Gdx.gl.glDeleteBuffer(bufferNormal[0]);
		}
		if (bufferUV != null) {
			Gdx.gl.glDeleteBuffer(bufferUV[0]);
		}
	}

	void drawOnlyVertices(Shader shader) {
		// Uses fixed location 0 and does not bind the given shader.
		Gdx.gl.glEnableVertexAttribArray(0);
		Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferVertex[0]);
		Gdx.gl.glVertexAttribPointer(0, 3, GL20.GL_FLOAT, false, 0, 0);
		Gdx.gl.glDrawArrays(GL20.GL_TRIANGLES, 0, length / 3);
		Gdx.gl.glDisableVertexAttribArray(0);
	}

	void draw(Shader shader) {
		shader.bind();

		boolean hasNormals = this.normals != null && normalsArray.length > 0;
		boolean hasTexCoord = this.texCoord != null && uvsArrays.length > 0;

		int vertexHandle = Gdx.gl.glGetAttribLocation(shader.getShaderProgram(), "a_Vertex");
		// Nothing is drawn when the shader has no usable vertex attribute
		if (vertexHandle > 16 || vertexHandle < 0) {
			return;
		}

		// Without texture coordinates the handle stays 0, which passes the range check below, but
		// hasTexCoord is already false. Only locations 0 through 16 are accepted, so -1, returned
		// for a missing attribute, is rejected.
		int texHandle = hasTexCoord ? Gdx.gl.glGetAttribLocation(shader.getShaderProgram(), "a_TexCoord") : 0;

		if (texHandle > 16 || texHandle < 0) {
			hasTexCoord = false;
		}
		int normalHandle = hasNormals ? Gdx.gl.glGetAttribLocation(shader.getShaderProgram(), "a_Normal") : 0;
		if (normalHandle > 16 || normalHandle < 0) {
			hasNormals = false;
		}

		Gdx.gl.glEnableVertexAttribArray(vertexHandle);
		if (hasTexCoord) {
			Gdx.gl.glEnableVertexAttribArray(texHandle);
		}
		if (hasNormals) {
			Gdx.gl.glEnableVertexAttribArray(normalHandle);
		}

		// Each buffer is bound right before its glVertexAttribPointer call, since the pointer
		// records the buffer currently bound to GL_ARRAY_BUFFER.
		Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferVertex[0]);
		Gdx.gl.glVertexAttribPointer(vertexHandle, 3, GL20.GL_FLOAT, false, 0, 0);

		if (hasTexCoord) {
			Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferUV[0]);
			Gdx.gl.glVertexAttribPointer(texHandle, 2, GL20.GL_FLOAT, false, 0, 0);
		}

		// Normals are read as 3 floats per vertex, texture coordinates above as 2.
		if (hasNormals) {
			Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferNormal[0]);
			Gdx.gl.glVertexAttribPointer(normalHandle, 3, GL20.GL_FLOAT, false, 0, 0);
		}

		Gdx.gl.glDrawArrays(GL20.GL_TRIANGLES, 0, length / 3);

		// Only attributes enabled above are disabled, so no attribute array stays on for later
		// draws.
		if (hasNormals) {
			Gdx.gl.glDisableVertexAttribArray(normalHandle);
		}

		if (hasTexCoord) {
			Gdx.gl.glDisableVertexAttribArray(texHandle);
		}
		Gdx.gl.glDisableVertexAttribArray(vertexHandle);
	}

}
