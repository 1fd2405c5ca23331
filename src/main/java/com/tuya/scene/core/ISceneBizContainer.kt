package com.tuya.scene.core

/**
 * 业务域容器
 */
interface ISceneBizContainer
